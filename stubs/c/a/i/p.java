// Stand-in for the UI framework's native map component MapContainer (obfuscated c.a.i.p, a Container) and
// its MapObject (nested p.i). No map is drawn: it keeps the map objects (markers with their tap listeners,
// paths with the stroke colour/width in force when added), the camera position and zoom, the flags, and
// the tap listeners. The user's gestures on the native map are the public hooks tapAt, tapMarker and
// moveCamera (for tests and the probe).
package c.a.i;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class p extends c.a.u.r
{
	/** MapObject: a marker or a path on the map; a = its key, unique per map */
	public static class i
	{
		public final long a;
		private final c.a.u.c0 icon;
		private final c.a.m.c_2 location;
		private final String text;
		private final String longText;
		private final c.a.u.g1.b_2 onClick;
		private final c.a.m.c_2[] path;
		private final int strokeColor;
		private final int strokeWidth;

		i(long key, c.a.u.c0 icon, c.a.m.c_2 location, String text, String longText, c.a.u.g1.b_2 onClick,
				c.a.m.c_2[] path, int strokeColor, int strokeWidth)
		{
			this.a = key;
			this.icon = icon;
			this.location = location;
			this.text = text;
			this.longText = longText;
			this.onClick = onClick;
			this.path = path;
			this.strokeColor = strokeColor;
			this.strokeWidth = strokeWidth;
		}

		public boolean isMarker()
		{
			return path == null;
		}

		public c.a.u.c0 getIcon()
		{
			return icon;
		}

		public c.a.m.c_2 getLocation()
		{
			return location;
		}

		public String getText()
		{
			return text;
		}

		public String getLongText()
		{
			return longText;
		}

		public c.a.m.c_2[] getPath()
		{
			return path == null ? null : path.clone();
		}

		public int getStrokeColor()
		{
			return strokeColor;
		}

		public int getStrokeWidth()
		{
			return strokeWidth;
		}

		@Override
		public String toString()
		{
			if (path != null)
			{
				return "path#" + a + "(" + path.length + " points, color=" + Integer.toHexString(strokeColor) + ", width="
						+ strokeWidth + ")";
			}
			return "marker#" + a + "(" + text + " @ " + location.d() + "," + location.e() + ")";
		}
	}

	private static long nextKey = 1;

	private final List<i> mapObjects = new ArrayList<>();
	private final List<c.a.u.g1.b_2> tapListeners = new ArrayList<>();
	private c.a.m.c_2 camera = new c.a.m.c_2(0, 0);
	private float zoom = 1;
	private int pathStrokeColor = 0xff;
	private int pathStrokeWidth = 1;
	private boolean showMyLocation;
	private boolean rotateGestureEnabled = true;

	/** MapContainer() */
	public p()
	{
		super(new c.a.u.j1.a_2());
	}

	private static synchronized long newKey()
	{
		return nextKey++;
	}

	/** addMarker(icon, location, text, longText, onClick) -> MapObject */
	public i Y8(c.a.u.c0 icon, c.a.m.c_2 location, String text, String longText, c.a.u.g1.b_2 onClick)
	{
		i marker = new i(newKey(), icon, location, text, longText, onClick, null, 0, 0);
		synchronized (mapObjects)
		{
			mapObjects.add(marker);
		}
		return marker;
	}

	/** addPath(Coord...) -> MapObject, drawn with the current stroke colour and width */
	public i Z8(c.a.m.c_2... points)
	{
		i path = new i(newKey(), null, null, null, null, null, points == null ? new c.a.m.c_2[0] : points.clone(),
				pathStrokeColor, pathStrokeWidth);
		synchronized (mapObjects)
		{
			mapObjects.add(path);
		}
		return path;
	}

	/** addTapListener(ActionListener) */
	public void a9(c.a.u.g1.b_2 listener)
	{
		if (listener != null)
		{
			tapListeners.add(listener);
		}
	}

	/** clearMapLayers(): removes every marker and path */
	public void b9()
	{
		synchronized (mapObjects)
		{
			mapObjects.clear();
		}
	}

	/** removeMapObject(MapObject) */
	public void G9(i mapObject)
	{
		synchronized (mapObjects)
		{
			mapObjects.remove(mapObject);
		}
	}

	/** setPathStrokeColor(int) */
	public void J9(int color)
	{
		this.pathStrokeColor = color;
	}

	/** setPathStrokeWidth(int) */
	public void K9(int width)
	{
		this.pathStrokeWidth = width;
	}

	/** fitBounds(BoundingBox): centres the camera on the box and zooms so the larger span fits */
	public void k9(c.a.m.a_2 bounds)
	{
		if (bounds == null || bounds.getSouthWest() == null || bounds.getNorthEast() == null)
		{
			return;
		}
		camera = bounds.getCenter();
		double span = Math.max(Math.abs(bounds.getNorthEast().d() - bounds.getSouthWest().d()),
				Math.abs(bounds.getNorthEast().e() - bounds.getSouthWest().e()));
		// web-mercator zoom at which 360 degrees of longitude cover 2^zoom tiles
		zoom = span <= 0 ? 18 : (float) Math.max(0, Math.min(18, Math.floor(Math.log(360 / span) / Math.log(2))));
	}

	/** setRotateGestureEnabled(bool) */
	public void L9(boolean enabled)
	{
		this.rotateGestureEnabled = enabled;
	}

	/** setShowMyLocation(bool) */
	public void M9(boolean show)
	{
		this.showMyLocation = show;
	}

	/** getCameraPosition() -> Coord */
	public c.a.m.c_2 m9()
	{
		return camera;
	}

	/** getZoom() */
	public float r9()
	{
		return zoom;
	}

	// ---- what the map keeps (read by tests and the probe) --------------------------------------

	public List<i> getMapObjects()
	{
		synchronized (mapObjects)
		{
			return Collections.unmodifiableList(new ArrayList<>(mapObjects));
		}
	}

	public boolean isShowMyLocation()
	{
		return showMyLocation;
	}

	public boolean isRotateGestureEnabled()
	{
		return rotateGestureEnabled;
	}

	// ---- the user's gestures on the native map -------------------------------------------------

	/** the user taps the map at screen point (x, y): the tap listeners fire */
	@SuppressWarnings("unchecked")
	public void tapAt(int x, int y)
	{
		for (c.a.u.g1.b_2 l : new ArrayList<>(tapListeners))
		{
			l.L(new c.a.u.g1.a_2(this, x, y));
		}
	}

	/** the user taps a marker: its onClick listener fires with the marker as source */
	@SuppressWarnings("unchecked")
	public void tapMarker(i marker)
	{
		if (marker != null && marker.onClick != null && getMapObjects().contains(marker))
		{
			marker.onClick.L(new c.a.u.g1.a_2(marker));
		}
	}

	/** the user pans/zooms the map */
	public void moveCamera(c.a.m.c_2 position, float zoom)
	{
		this.camera = position;
		this.zoom = zoom;
	}

	@Override
	protected String describeContent()
	{
		StringBuilder sb = new StringBuilder("camera=" + camera.d() + "," + camera.e() + " zoom=" + zoom);
		for (i obj : getMapObjects())
		{
			sb.append(' ').append(obj);
		}
		return sb.toString();
	}
}
