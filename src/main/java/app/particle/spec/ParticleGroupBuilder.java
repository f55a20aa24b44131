/*
 * Collects the settings for one LiquidFun particle group and turns them, together with a caller's
 * shape, into a ParticleGroupDef. Build it with the constructor, createDefault or ofColor, adjust
 * color or particle flags through the chaining setters, then call createGroupDef once per shape.
 * Each call reads the current fields, so a setter call changes only definitions made after it.
 */
package app.particle.spec;

import android.graphics.Color;

import com.google.fpl.liquidfun.ParticleColor;
import com.google.fpl.liquidfun.ParticleGroupDef;
import com.google.fpl.liquidfun.Shape;
import com.google.fpl.liquidfun.Vec2;

/**
 * Builds particle group definitions from a color, particle flags and
 * group flags.
 */
public class ParticleGroupBuilder {
	int color;
	Vec2 linearVelocity;
	float strength;
	int flags;
	int groupFlags;
	
	/**
	 * Fills in defaults first, then overwrites color, particle flags and group flags with the
	 * arguments, so velocity stays (0, 0) and strength stays 2.
	 */
	public ParticleGroupBuilder(int color, int flags, int groupFlags) {
		this.linearVelocity = new Vec2(0f, 0f);
		this.color = 0xff00ffff;
		this.strength = 2f;
		this.flags = 0;
		this.groupFlags = 4;
		this.setColor(color);
		this.setFlags(flags);
		this.groupFlags = groupFlags;
	}
	
	public static ParticleGroupBuilder createDefault() {
		return ParticleGroupBuilder.ofColor(0xff00aaff);
	}
	
	public static ParticleGroupBuilder ofColor(int color) {
		return new ParticleGroupBuilder(color, 0, 4);
	}
	
	/**
	 * Splits the packed ARGB color into channels with Color; for the createDefault color
	 * 0xff00aaff that gives red 0, green 170, blue 255 and alpha 255.
	 */
	public ParticleGroupDef createGroupDef(Shape shape) {
		ParticleColor particleColor = new ParticleColor(
				(short) Color.red(color),
				(short) Color.green(color),
				(short) Color.blue(color),
				(short) Color.alpha(color));
		ParticleGroupDef groupDef = new ParticleGroupDef();
		groupDef.setFlags(this.flags);
		groupDef.setGroupFlags(this.groupFlags);
		groupDef.setLinearVelocity(this.linearVelocity);
		groupDef.setColor(particleColor);
		groupDef.setStrength(this.strength);
		groupDef.setShape(shape);
		return groupDef;
	}

	public ParticleGroupBuilder setColor(int color) {
		this.color = color;
		return this;
	}

	public ParticleGroupBuilder setFlags(int flags) {
		this.flags = flags;
		return this;
	}
}
