package sk.minotra.jurassicmania.util;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.lcdui.Graphics;

/**
 * Square particles that move with their velocity, speed up with their acceleration every frame
 * and vanish when their life (in frames) runs out. A particle given an end line comes to rest with
 * its bottom on it.
 */
public class Particles {

	private static final int NO_END = Integer.MAX_VALUE;

	private static class Particle {
		int x, y, velX, velY, accX, accY, size, color, life, endY;
	}

	private final ArrayList<Particle> particles = new ArrayList<>();

	public void createParticle(int x, int y, int velX, int velY, int accX, int accY, int size,
			int color, int life) {
		createParticle(x, y, velX, velY, accX, accY, size, color, life, NO_END);
	}

	public void createParticle(int x, int y, int velX, int velY, int accX, int accY, int size,
			int color, int life, int endY) {
		Particle p = new Particle();
		p.x = x;
		p.y = y;
		p.velX = velX;
		p.velY = velY;
		p.accX = accX;
		p.accY = accY;
		p.size = size;
		p.color = color;
		p.life = life;
		p.endY = endY;
		particles.add(p);
	}

	/**
	 * Moves the particles that have no end line; they never reach one, so they move as in
	 * updateNew.
	 */
	public void update() {
		updateNew();
	}

	public void updateNew() {
		for (Iterator<Particle> it = particles.iterator(); it.hasNext();) {
			Particle p = it.next();
			if (--p.life <= 0) {
				it.remove();
				continue;
			}
			p.x += p.velX;
			p.y += p.velY;
			p.velX += p.accX;
			p.velY += p.accY;
			if (p.y + p.size >= p.endY) {
				p.y = p.endY - p.size;
				p.velX = p.velY = p.accX = p.accY = 0;
			}
		}
	}

	public void setShiftX(int shiftX) {
		for (Particle p : particles) {
			p.x += shiftX;
		}
	}

	public void resetParticles() {
		particles.clear();
	}

	public void paint(Graphics g) {
		for (Particle p : particles) {
			g.setColor(p.color);
			g.fillRect(p.x, p.y, p.size, p.size);
		}
	}
}
