/*
 * Owns the single LiquidFun World, its size in world units, and a queue of tasks to run before
 * each simulation step. Other threads hand work to post, and step drains that queue and advances
 * the world while holding the lock, so posted tasks can change the world without overlapping a
 * step. resetWorld swaps in a fresh world and rebuilds the particle systems.
 */
package app.particle.world;

import com.google.fpl.liquidfun.World;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Singleton to hold the physics World.
 */
public class PhysicsWorld {
  
  private static PhysicsWorld instance = new PhysicsWorld();
  
  /**
   * A concurrent queue, so post can be called from any thread while step drains it.
   */
  private final Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<Runnable>();
  
  public float worldWidth = 3f;
  public float worldHeight = 3f;
  public float viewWidth = 3f;
  public float viewHeight = 3f;
  private World world = null;
  /**
   * The lock is reentrant, which lets resetWorld hold it while destroyWorld takes it again.
   */
  private Lock lock = new ReentrantLock();
  
  @Override
  protected void finalize() {
    destroyWorld();
  }
  
  private void destroyWorld() {
    acquireLock();
    try {
      if (world != null) {
        world.delete();
        world = null;
      }
    } finally {
      releaseLock();
    }
  }

  public static PhysicsWorld getInstance() {
    return instance;
  }
  
  public void post(Runnable r) {
    pendingTasks.add(r);
  }
  
  public void clearPending() {
    pendingTasks.clear();
  }

  /**
   * The new world starts with zero gravity. This method does not take the lock.
   */
  public void createWorld() {
    world = new World(0.0f, 0.0f);
    
  }

  public World getWorld() {
    return world;
  }
  
  public void acquireLock() {
    lock.lock();
  }
  
  public void releaseLock() {
    lock.unlock();
  }
  
  /**
   * Destroys the old world, creates a new one and recreates the default particle system, all under
   * one lock, so no step runs between these steps.
   */
  public void resetWorld() {
    acquireLock();
    try {
      destroyWorld();
      
      createWorld();
      
      ParticleSystemRegistry.getInstance().resetSystems(world);
    } finally {
      releaseLock();
    }
  }
  
  /**
   * Keeps running tasks until the queue is empty, including any tasks posted by a task during the
   * drain.
   */
  public void runPendingTasks() {
    while (!pendingTasks.isEmpty()) {
      pendingTasks.poll().run();
    }
  }
  
  /**
   * The world must already exist, because nothing here creates one.
   */
  public void setGravity(float x, float y) {
    acquireLock();
    try {
      world.setGravity(x, y);
    } finally {
      releaseLock();
    }
    
  }

  /**
   * For example, width 1080 and height 1920 take the else branch, which gives viewWidth 3 and
   * viewHeight 5.33; the world is then set to the same size as the view.
   */
  public void setAspectRatio(float width, float height) {
    
    // The shorter side always spans 3 world units.
    if (height < width) {
      viewHeight = 3f;
      viewWidth = width * 3f / height;
    } else {
      viewHeight = height * 3f / width;
      viewWidth = 3f;
    }
    worldWidth = viewWidth;
    worldHeight = viewHeight;
  }

  /**
   * Each call advances the world by a fixed 1/60 second, however often it is called.
   */
  public void step() {
    final float TIME_STEP = 1.0f / 60.0f;
    final int VELOCITY_ITERATIONS = 6;
    final int POSITION_ITERATIONS = 2;
    final int PARTICLE_ITERATIONS = 5;
    
    acquireLock();
    runPendingTasks();
    try {
      world.step(TIME_STEP, VELOCITY_ITERATIONS, POSITION_ITERATIONS, PARTICLE_ITERATIONS);
    } finally {
      releaseLock();
    }
  }
  
}
