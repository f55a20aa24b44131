/*
 * Keeps LiquidFun particle systems by name and creates a missing one on first lookup, in
 * PhysicsWorld's current world. addParticles goes through that lookup, so naming a new system is
 * enough to create it. resetSystems destroys every system and leaves only the default one, in the
 * world it is given.
 */
package app.particle.world;

import com.google.fpl.liquidfun.ParticleSystem;
import com.google.fpl.liquidfun.ParticleSystemDef;
import com.google.fpl.liquidfun.World;
import com.google.fpl.liquidfunpaint.util.Vector2f;

import app.particle.spec.ParticleGroupBuilder;

import java.util.HashMap;

/**
 * A singleton mapping to hold multiple systems
 */
public class ParticleSystemRegistry extends HashMap<String, ParticleSystemWrapper> {
	private static ParticleSystemRegistry instance = new ParticleSystemRegistry();

	public static ParticleSystemRegistry getInstance() {
		return instance;
	}
	/**
	 * Every system gets the same settings and a cap of 5000 particles; a new system replaces any
	 * entry already stored under the same name.
	 */
	public void createSystem(World world, String name) {
		ParticleSystemDef particleSystemDef = new ParticleSystemDef();
		particleSystemDef.setRadius(0.06f);
		particleSystemDef.setRepulsiveStrength(0.5f);
		particleSystemDef.setElasticStrength(2f);
		particleSystemDef.setDensity(0.5f);

		ParticleSystem particleSystem = world.createParticleSystem(particleSystemDef);
		particleSystem.setMaxParticleCount(5000);
		particleSystemDef.delete();
		super.put(name, new ParticleSystemWrapper(particleSystem));
	}
	
	public void addParticles(Vector2f[] vertices, ParticleGroupBuilder builder, String name) {
		this.get(name).createParticleGroup(vertices, builder);
	}
	
	/**
	 * A missing key triggers createSystem and then a second lookup; for a String name that second
	 * lookup finds the new entry.
	 */
	@Override
	public ParticleSystemWrapper get(Object name) {
		if (super.containsKey(name)) {
			return super.get(name);
		} else {
			// Automatically create by name
			this.createSystem(PhysicsWorld.getInstance().getWorld(), name.toString());
			return this.get(name);
		}
	}
	
	/**
	 * Pass the freshly created world; PhysicsWorld.resetWorld calls this right after createWorld.
	 */
	public void resetSystems(World world) {
		// First destroy all
		for (ParticleSystemWrapper system : this.values()) {
			system.destroy();
		}
		this.clear();
		// Create the default system at reset
		this.createSystem(world, "default_particle_system");
	}
}
