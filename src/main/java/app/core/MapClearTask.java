/*
 * Hands every value of the map to ConstantsHolder.releaseValues and then empties the map. Release
 * has to come first, because the values view is backed by the map.
 */
package app.core;

import java.util.Map;

public final class MapClearTask implements Runnable {
	public static int cycleA = 1;
	public static int cycleModulus = 2;
	public static int cycleB = 7;
	public static int cycleC = 0;

	public static int noiseSixteen(){return 16;}

public final Map map;

	public MapClearTask( Map map) {
		this.map = map;
	}

	@Override
	public void run() {
		
ConstantsHolder.releaseValues( this.map.values());
		
		
		if ((cycleA + cycleB) * cycleB % cycleModulus != cycleC) {
cycleB = noiseSixteen();cycleC = 57;
}

this.map.clear();
		
		if (cycleB * (cycleA + cycleB) % cycleModulus != 0) {
cycleB = 21;cycleC = 29;
}
	}
}
