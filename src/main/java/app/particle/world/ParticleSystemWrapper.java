package app.particle.world;

import com.google.fpl.liquidfun.ParticleGroup;
import com.google.fpl.liquidfun.ParticleGroupDef;
import com.google.fpl.liquidfun.ParticleSystem;
import com.google.fpl.liquidfun.PolygonShape;
import com.google.fpl.liquidfunpaint.util.Vector2f;

import app.particle.spec.ParticleGroupBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * One particle system of the world and the particle groups created in it.
 */
public class ParticleSystemWrapper {
	private final ParticleSystem particleSystem;
	private final List<ParticleGroup> groups = new ArrayList<ParticleGroup>();

	public ParticleSystemWrapper(ParticleSystem particleSystem) {
		this.particleSystem = particleSystem;
	}

	/**
	 * Fills the polygon given by the vertices with particles made by the builder.
	 */
	public void createParticleGroup(Vector2f[] vertices, ParticleGroupBuilder builder) {
		PolygonShape shape = new PolygonShape();
		shape.set(com.google.fpl.liquidfunpaint.util.b.a(vertices), vertices.length);
		ParticleGroupDef groupDef = builder.createGroupDef(shape);
		groups.add(particleSystem.createParticleGroup(groupDef));
		groupDef.delete();
		shape.delete();
	}

	/**
	 * Removes every particle this wrapper created.
	 */
	public void destroy() {
		for (ParticleGroup group : groups) {
			group.destroyParticles();
		}
		groups.clear();
	}
}
