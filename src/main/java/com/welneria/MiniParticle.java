/*
 * Moves one spinning particle by simple per-millisecond integration and draws it as one of eight
 * equal-width frames from a shared sprite sheet.
 */
package com.welneria;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import zennerel.AssetHelper;
import zennerel.SaladSpriteBatch;
import zennerel.base.GameTime;
import zennerel.base.MathHelper;

public class MiniParticle {
	public static final int TOTAL_PARTICLE_TYPES = 8;
	
	public Vector2 Velocity;
	public Vector2 Position;
	public Vector2 Acceleration;
	public float Rotation;
	public float RotationSpeed;	
	public int ParticleType;
	public float Color;	
	private static Texture tex = null;
	
	public MiniParticle(final Vector2 pos, final Vector2 vel, 
		final Vector2 accel, final float rotation, 
			int particleType, final float color) {
		
		// The vectors are stored as passed, so Update changes the caller's objects. The rotation
		// argument sets RotationSpeed, while Rotation starts at 0.
		Position = pos;
		Velocity = vel;
		Acceleration = accel;			
		RotationSpeed = rotation;
		ParticleType = particleType;
		Color = color;		
	}
	
	public void Update(final GameTime gameTime) {
		// Position advances with the velocity from before this step, and only then is velocity
		// updated.
		Position.x += Velocity.x * gameTime.ElapsedGameTime.totalMilliseconds();
		Position.y += Velocity.y * gameTime.ElapsedGameTime.totalMilliseconds();
		Velocity.x = Velocity.x + (Acceleration.x *  gameTime.ElapsedGameTime.totalMilliseconds());
		Velocity.y = Velocity.y + (Acceleration.y *  gameTime.ElapsedGameTime.totalMilliseconds());
		Rotation += RotationSpeed * gameTime.ElapsedGameTime.totalMilliseconds();
		// The remainder keeps the sign, so a negative speed keeps Rotation within (-2π, 0].
		Rotation %= MathHelper.Pi * 2.0f;					
	}
	
	public void Draw(final SaladSpriteBatch batch) {

        if(tex == null)
			tex = AssetHelper.getTexture("minicoins");

		// The frame's x offset is ParticleType times one-eighth of the width; for a 256 px sheet,
		// type 3 starts at 96. The origin is the frame's centre.
		batch.Draw(tex, Position.x, Position.y, ParticleType * tex.getWidth() / MiniParticle.TOTAL_PARTICLE_TYPES, 
				0, tex.getWidth()/MiniParticle.TOTAL_PARTICLE_TYPES, tex.getHeight(), Rotation, tex.getWidth()/MiniParticle.TOTAL_PARTICLE_TYPES/2, tex.getHeight()/2, Color);
	}
}
