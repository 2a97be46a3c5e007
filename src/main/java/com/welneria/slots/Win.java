/*
 * Each Win bundles two numbers, probability and payout, with a HasWonIndexes rule that tests a
 * result array and a Generate that builds one from a Random. The nested classes are reusable
 * parts: matchers for exact counts, minimum counts, all-from-a-set and a leading run, and
 * generators for runs, fixed pieces at random places, uniform fills, independent random fills and
 * losing results. Several generators first fill the whole result through MultiRandomPick and then
 * overwrite chosen positions. Matchers compare pieces with == except AllOf, which uses equals.
 */
package com.welneria.slots;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public abstract class Win{
	public double probability;
	public int payout;
	/**
	 * LosingSlotPick skips any Win whose matcher is null, so a Win may carry only a generator.
	 */
	public HasWonIndexes hasWonIndexes;
	public Generate generate;
	protected Win(double probability, int payout, HasWonIndexes hasWonIndexes, Generate generate){
		this.probability=probability;
		this.payout=payout;
		this.hasWonIndexes=hasWonIndexes;
		this.generate=generate;
	}
	
	//on all machines return the function which returns all the wins that are given by that machine
	public abstract List<Win> GetAllWins();
	//on all machines, return the machine reels
	public abstract List<SlotPiece>[] GetMachineReels();
	
	//returns the indexes in the original result of where the wins are
	public interface HasWonIndexes{
		//RETURNS NULL IF LOST, OTHERWISE RETURN INDEXES OF WINS
		public List<Integer> hasWonIndexes(SlotPiece[] result);
	}
	public interface Generate{
		//returns null if the pieces can't be generated, otherwise the result
		public SlotPiece[] generate(Random rand);
	}
	
	//input is pairs of piece and exact count
	protected static class CountOf implements HasWonIndexes{
		private Object[] input;
		public CountOf(Object... input){
			this.input=input;
		}
		@Override
		public List<Integer> hasWonIndexes(SlotPiece[] result) {
			List<Integer> winIndexes=new ArrayList<Integer>();
			// Odd slots hold the wanted counts, copied into counts and counted down once for each
			// matching position.
			int[] counts=new int[input.length/2];
			int index=0;
			// An odd-length input has no complete pairs, so it can never win.
			if (input.length%2!=0) return null;
			for (int i=0; i<input.length; i+=2){
				// The odd slots must be boxed Integers, or this cast throws.
				counts[i/2]=(int)input[i+1];
			}
			for (SlotPiece cur: result){
				for (int i=0; i<input.length; i+=2){
					if (cur==input[i]){
						counts[i/2]-=1;
						winIndexes.add(index);
					}
				}
				index+=1;
			}
			
			// A win needs every count to reach exactly zero; with pairs (A,2,B,1), the result
			// [A,B,A] drives both counts to zero and returns [0,1,2], but a third A would leave -1
			// and lose.
			for (int i=0; i<counts.length; i++){
				if (counts[i]!=0){
					return null;
				}
			}
			return winIndexes;
		}
	}
	//input is pairs of piece and minimum count
	protected static class CountAtLeastOf implements HasWonIndexes{
		private Object[] input;
		public CountAtLeastOf(Object... input){
			this.input=input;
		}
		@Override
		public List<Integer> hasWonIndexes(SlotPiece[] result) {
			List<Integer> winIndexes=new ArrayList<Integer>();
			int[] counts=new int[input.length/2];
			int index=0;
			if (input.length%2!=0) return null;
			for (int i=0; i<input.length; i+=2){
				counts[i/2]=(int)input[i+1];
			}
			for (SlotPiece cur: result){
				for (int i=0; i<input.length; i+=2){
					if (cur==input[i]){
						counts[i/2]-=1;
						winIndexes.add(index);
					}
				}
				index+=1;
			}
			
			// Counts below zero are allowed, so with (A,2) the result [A,A,A] ends at -1 and still
			// wins with indexes [0,1,2].
			for (int i=0; i<counts.length; i++){
				if (counts[i]>0){
					return null;
				}
			}
			return winIndexes;
		}
	}
	protected static class AllOf implements HasWonIndexes{
		private SlotPiece[] choices;
		public AllOf(SlotPiece... choices){
			this.choices=choices;
		}
		@Override
		public List<Integer> hasWonIndexes(SlotPiece[] result) {
			List<Integer> winIndexes=new ArrayList<Integer>();
			int index=0;
			// Every position must equal one of the choices, so all indexes are returned on a win,
			// and an empty result gives an empty, non-null list, which counts as a win.
			for (SlotPiece cur: result){
				boolean flag=false;
				for (int i=0; i<choices.length; i++){
					if (choices[i].equals(cur)){
						flag=true;
					}
				}
				if (flag==false)
					return null;
				winIndexes.add(index);
				index+=1;
			}
			return winIndexes;
		}
		
	}
	protected static class StartOf implements HasWonIndexes{
		private SlotPiece choice;
		private int count;
		private SlotPiece wild;//null if there is no wild
		
		public StartOf(SlotPiece choice, int count, SlotPiece wild){//wild also counts as choice
			this.choice=choice;
			this.count=count;
			this.wild=wild;
		}
		
		public StartOf(SlotPiece choice, int count){//no wild
			this.choice=choice;
			this.count=count;
			this.wild=null;
		}
		@Override
		public List<Integer> hasWonIndexes(SlotPiece[] result) {
			List<Integer> indexes=new ArrayList<Integer>();
			for (int i=0; i<count; i++){
				// The condition reduces to: this piece is neither choice nor a non-null wild, so
				// with count 3 and wild W, [C,W,C,X] wins with [0,1,2] and X is ignored.
				if (result[i]!=choice && (wild==null?true:(wild!=null?result[i]!=wild:true)) ){
					indexes=null;
					break;
				}
				indexes.add(i);
			}
			return indexes;
		}
		
	}
	protected static class ConsecutiveWildPick implements Generate{
		private SlotPiece choice;
		private int pickCount;
		private int totalCount;
		private SlotPiece wild;
		private double wildProb; //probability of becoming wild
		private SlotPiece[] fillChoices;//can include wild
		private MultiRandomPick multiRandPick; //used to generate the fill pieces
		
		public ConsecutiveWildPick(SlotPiece choice, int pickCount, int totalCount, SlotPiece wild, double wildProb, SlotPiece[] fillChoices){//select choice consecutively, each one is wild with wildProb, otherwise choice
			this.choice=choice;
			this.pickCount=pickCount;
			this.totalCount=totalCount;
			this.wild=wild;
			this.wildProb=wildProb;
			this.fillChoices=fillChoices;
			multiRandPick=new MultiRandomPick(totalCount, fillChoices);
		}
		@Override
		public SlotPiece[] generate(Random rand) {
			// Asking for more leading pieces than the result holds yields null, as the Generate
			// contract allows.
			if (pickCount>totalCount)
				return null;
			SlotPiece[] result=multiRandPick.generate(rand);
			// Only the first pickCount places are overwritten: with wildProb 0.25 each becomes
			// wild a quarter of the time and choice otherwise, and later places keep their random
			// fill pieces.
			for (int i=0; i<pickCount; i++){
				if (rand.nextDouble()<wildProb){
					result[i]=wild;
				}
				else{
					result[i]=choice;
				}
			}
			return result;
		}
		
	}
	protected static class ConsecutivePick implements Generate{
		private SlotPiece pick;
		private int pickCount;
		private int totalCount;
		private SlotPiece[] fillChoices;
		private MultiRandomPick multiRandPick;
		
		public ConsecutivePick(SlotPiece pick, int pickCount, int totalCount, SlotPiece... fillChoices){
			this.pick=pick;
			this.pickCount=pickCount;
			this.totalCount=totalCount;
			this.fillChoices=fillChoices;
			this.multiRandPick=new MultiRandomPick(totalCount, fillChoices);
		}
		@Override
		public SlotPiece[] generate(Random rand) {			
			if (pickCount>totalCount)
				return null;
			
			SlotPiece[] result=multiRandPick.generate(rand);
			// The leading run replaces whatever random pieces MultiRandomPick put there; the rest
			// stay random.
			for (int i=0; i<pickCount; i++){
				result[i]=pick;
			}
			return result;
		}
		
	}
	protected static class FixedRandomPick implements Generate{
		private SlotPiece fixedPick;
		private int fixedCount;
		private int totalCount;
		private SlotPiece[] fillChoices;
		private MultiRandomPick multiRandPick;
		
		public FixedRandomPick(SlotPiece fixedPick, int fixedCount, int totalCount, SlotPiece... fillChoices){
			this.fixedPick=fixedPick;
			this.fixedCount=fixedCount;
			this.totalCount=totalCount;
			this.fillChoices=fillChoices;
			this.multiRandPick=new MultiRandomPick(totalCount, fillChoices);
		}
		@Override
		public SlotPiece[] generate(Random rand) {			
			// fixedCount copies of fixedPick go to distinct positions taken from a shuffled list
			// of all indexes, so with totalCount 5 and fixedCount 2 exactly two places are
			// overwritten, plus any fill piece that already equals fixedPick.
			if (fixedCount<=totalCount){
				SlotPiece[] result=multiRandPick.generate(rand);
				List<Integer> indexes=new ArrayList<Integer>();
				for (int i=0; i<totalCount; i++)
					indexes.add(i);
				// Collections.shuffle here uses its own random source, not rand, so the positions
				// do not follow the Random passed in.
				Collections.shuffle(indexes);
				for (int i=0; i<fixedCount; i++)
					result[indexes.get(i)]=fixedPick;
				return result;
			}
			return null;
		}
		
	}
	protected static class LosingSlotPick implements Generate{ //put in random blank spaces
		private int count;
		private double blankProb;
		private SlotPiece[] mainPieces;
		private List<Win> possibleWins;
		
		public LosingSlotPick(int count, double blankProb, SlotPiece[] mainPiece, List<Win> possibleWins){
			this.count=count;
			this.blankProb=blankProb;
			this.mainPieces=mainPiece;
			this.possibleWins=possibleWins;
		}
		
		@Override
		public SlotPiece[] generate(Random rand) {
			SlotPiece[] result=new SlotPiece[this.count];
			boolean anyPossibleWin=true;
			
			// The whole result is redrawn until no matcher in possibleWins accepts it; each place
			// is BLANK with probability blankProb, otherwise a uniform pick from mainPieces.
			do{
				for (int i=0; i<this.count; i++){
					if (rand.nextDouble()<blankProb){
						result[i]=SlotPiece.BLANK;
					}
					else{
						result[i]=RandomPick(rand, mainPieces);
					}
				}
				
				anyPossibleWin=false;
				for (Win curWin: possibleWins){
					// A non-null list from a matcher means a win, so one match is enough to force
					// another draw.
					if (curWin.hasWonIndexes!=null && curWin.hasWonIndexes.hasWonIndexes(result)!=null){ //find if it has won one
						anyPossibleWin=true;
						break;
					}
				}
			}while(anyPossibleWin);
			return result;
		}
		
	}
	protected static class UniformPick implements Generate{
		private int count;
		private SlotPiece value;
		public UniformPick(int count, SlotPiece value){
			this.count=count;
			this.value=value;
		}
		@Override
		public SlotPiece[] generate(Random rand) {
			// All count places hold the same piece; a count of zero gives an empty array.
			SlotPiece[] result=new SlotPiece[count];
			for (int i=0; i<count; i++){
				result[i]=value;
			}
			return result;
		}
	}
	protected static class MultiRandomPick implements Generate{
		private int count;
		private SlotPiece[] choices;
		
		public MultiRandomPick(int count, SlotPiece... choices){
			this.count=count;
			this.choices=choices;
		}
		
		@Override
		public SlotPiece[] generate(Random rand) {
			SlotPiece[] result=new SlotPiece[count];
			// Each place is drawn on its own with equal chance per entry in choices; an entry
			// listed twice is twice as likely.
			for (int i=0; i<count; i++){
				result[i]=RandomPick(rand, choices);
			}
			
			
			return result;
			
		}
		
	}
	
	protected static void Shuffle(Random rand, List<SlotPiece> items){
		for (int i=0; i<items.size(); i++){
			// Each position swaps with itself or a later position, so all orders are equally likely.
			int index=i+rand.nextInt(items.size()-i);
			SlotPiece temp=items.get(index);
			items.set(index, items.get(i));
			items.set(i, temp);
		}
	}
	/**
	 * A null Random or an empty or null choices array gives null instead of throwing, so
	 * generators built on it then fill their places with null.
	 */
	protected static SlotPiece RandomPick(Random rand,SlotPiece... choices){
		if (rand==null || choices==null || choices.length==0)
			return null;
		return choices[rand.nextInt(choices.length)];
	}
}
