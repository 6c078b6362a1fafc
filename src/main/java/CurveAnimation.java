/*
 * Moves a point along a chain of cubic Bezier segments over time and emits its position, heading
 * and step movement as events. rd() reads the control points. i() flattens each segment into short
 * straight pieces and records their lengths. setProgress() maps a fraction of the total length to
 * a point on that polyline, so motion is even in distance rather than in curve parameter. Timing
 * runs from system event 0 through advance(), which applies easing and handles reaching the end.
 * rd() must come before i(), and pointCount must be at least one.
 */
import java.awt.Event;
import java.io.DataInputStream;

public class CurveAnimation extends bob {
	private int pointCount;
	private double[][] xControls;
	private double[][] yControls;
	private double prevX;
	private double prevY;
	private double curX;
	private double curY;
	private double posX;
	private double posY;
	private double[] xs;
	private double[] ys;
	private double[] segmentLengths;
	private double totalLength;
	private int size;
	private double duration;
	private double startTime;
	private double minValue = 0;
	private double maxValue = 100;
	private boolean looping;
	public double lastOutValue;
	private long pausedAt;
	private int easingType;
	private int endAction;
	private boolean started = false;
	private double angle;
	private double lastProgress;

	/**
	 * Walks segmentLengths until it finds the piece that contains alpha*totalLength, then
	 * interpolates inside that piece. For example, lengths 3 and 4 with traveled 5 stop at i=1
	 * with a=(5-3)/4=0.5. The old position is kept in prevX/prevY for the movement event, and
	 * angle is the piece's direction in degrees plus 90.
	 */
	private void setProgress(double alpha) {
		if (alpha < 0)
			alpha = 0;
		else if (alpha > 1)
			alpha = 1;
		double traveled = alpha * totalLength;
		double pos = 0;
		int i = 0;
		for (; pos + segmentLengths[i] < traveled; i++)
			pos += segmentLengths[i];
		double a = (traveled - pos) / segmentLengths[i];
		double b = 1 - a;
		prevX = curX;
		prevY = curY;

		double deltaX = xs[i+1] - xs[i];
		double deltaY = ys[i+1] - ys[i];
		angle = Math.atan2(deltaY, deltaX) * 180/Math.PI + 90;
		
		curX = xs[i]*b + xs[i+1]*a;
		curY = ys[i]*b + ys[i+1]*a;
	}

	@Override
	public void rd(DataInputStream dis) {
		try {
			pointCount = dis.readInt();
			xControls = new double[pointCount][4];
			yControls = new double[pointCount][4];
			for (int i = 0; i < pointCount; i++) {
				double[] xc = xControls[i], yc = yControls[i];
				// Each segment after the first starts where the previous one ends, so only the
				// first segment reads its start point: 8 floats for the first segment, 6 for each
				// later one.
				xc[0] = i == 0 ? dis.readFloat() : xControls[i-1][3];
				yc[0] = i == 0 ? dis.readFloat() : yControls[i-1][3];
				xc[1] = dis.readFloat();
				yc[1] = dis.readFloat();
				xc[2] = dis.readFloat();
				yc[2] = dis.readFloat();
				xc[3] = dis.readFloat();
				yc[3] = dis.readFloat();
			}
			// Starts the current position at the first control point, so the first movement delta
			// is measured from there.
			curX = xControls[0][0];
			curY = yControls[0][0];
			duration = dis.readDouble();
			easingType = dis.readInt();
			endAction = dis.readShort();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Doubles the capacity and keeps the first src.length values; the new tail is zero.
	 */
	private static final double[] growArray(double[] src) {
		double[] dest = new double[src.length * 2];
		System.arraycopy(src, 0, dest, 0, src.length);
		return dest;
	}

	/**
	 * Appends a polyline point. From the second point on, it stores the distance from the previous
	 * point as that piece's length and adds it to totalLength. The arrays double in size when
	 * full.
	 */
	private void addPoint(double x, double y) {
		if (xs.length <= size) {
			xs = growArray(xs);
			ys = growArray(ys);
			segmentLengths = growArray(segmentLengths);
		}
		xs[size] = x;
		ys[size] = y;
		if (size > 0) {
			double deltaX = x - xs[size - 1];
			double deltaY = y - ys[size - 1];
			totalLength += segmentLengths[size - 1] = Math.sqrt(deltaX
					* deltaX + deltaY * deltaY);
		}
		size++;
	}

	public void i() {
		xs = new double[1000];
		ys = new double[1000];
		segmentLengths = new double[1000];
		size = 0;
		for (int i = 0; i < pointCount; i++) {
			double length = 0;
			evaluateBezier(i, 0);
			// Estimates the segment length from four chords, ending at ratios 0.25, 0.5, 0.75 and
			// 1.
			for (int j = 1; j < 5; j++) {
				double lastX = posX;
				double lastY = posY;
				evaluateBezier(i, j / 4d);
				double deltaX = lastX - posX;
				double deltaY = lastY - posY;
				length += Math.sqrt(deltaX * deltaX + deltaY * deltaY);
			}
			// Takes about two samples per unit of estimated length. For example, length 10.7 gives
			// 10*2+1=21 samples at ratios 0/21 to 20/21. Ratio 1 is left out because the next
			// segment starts at that point.
			int iterations = (int) (length) * 2 + 1;
			for (int j = 0; j < iterations; j++) {
				evaluateBezier(i, j / (double) iterations);
				addPoint(posX, posY);
			}
		}
		// Adds the final endpoint, which the sample loops never reach.
		addPoint(xControls[pointCount - 1][3], yControls[pointCount - 1][3]);
		enableSysEv(1);
	}

	public void handleSysEv(Event e) {
		// Event 0, when not paused, turns the m.ft elapsed since startTime into progress as a
		// fraction of duration.
		if (e.id == 0 && pausedAt == 0) {
			advance((m.ft - startTime) / duration);
		}
		if (e.id == 1) {
			// Event 1 starts playback according to endAction: 1 plays once without looping, 2
			// loops, and 0 does neither.
			if (endAction != 0) {
				if (endAction == 1)
					handleEv(null, 11);
				else
					handleEv(null, 12);
			}
			if (endAction == 2)
				setRunning(true);
			else if (endAction == 1)
				setRunning(false);
		}
	}

	/**
	 * Cubic Bernstein weights write the point into posX/posY. Ratio 0 yields the segment's first
	 * control point and ratio 1 its last.
	 */
	private void evaluateBezier(int i, double ratio) {
		double b0 = (1 - ratio) * (1 - ratio) * (1 - ratio);
		double b1 = 3 * ratio * (1 - ratio) * (1 - ratio);
		double b2 = 3 * ratio * ratio * (1 - ratio);
		double b3 = ratio * ratio * ratio;
		double[] xc = xControls[i];
		posX = xc[0] * b0 + xc[1] * b1 + xc[2] * b2 + xc[3] * b3;
		double[] yc = yControls[i];
		posY = yc[0] * b0 + yc[1] * b1 + yc[2] * b2 + yc[3] * b3;
	}


	public void handleEv(bob sender, int tag) {
		if (tag == 1) {
			if (pointCount > 0) {
				started = true;
				// The sender's value is a percentage, and startTime is moved back so that elapsed
				// time matches it. For example, value 50 with duration 4 gives startTime = m.ft -
				// 2.
				lastProgress = ((bob10)sender).value / 100;
				startTime = m.ft - duration * lastProgress;
				advance(lastProgress);
			}
		} else if (tag == 11) {
			setRunning(false);
		} else if (tag == 12) {
			setRunning(true);
		} else if (tag == 13) {
			advance(0);
			disableSysEv(0);
			pausedAt = 0;
			startTime = 0;
		} else if (tag == 17 && startTime != 0 && pausedAt == 0) {
			pausedAt = m.ft;
			disableSysEv(0);
		}
		super.handleEv(sender, tag);
	}

	/**
	 * Eases alpha, then scales it into minValue..maxValue. Case 1 eases in, 2 eases out, and 3
	 * does both. For example, case 2 at 0.5 gives sin(π/4)≈0.707, which becomes 70.7 with the
	 * default 0..100 range.
	 */
	public double getValue(double alpha) {
		double beta = alpha;
		switch (easingType) {
		case 1:
			beta = 1 - Math.sin(Math.PI * (1 - alpha) / 2);
			break;
		case 2:
			beta = Math.sin(Math.PI * alpha / 2);
			break;
		case 3:
			beta = (Math.sin(Math.PI * alpha - Math.PI / 2) / 2 + 0.5);
			break;
		default:
			beta = alpha;
		}
		return (maxValue - minValue) * beta + minValue;
	}

	private void advance(double progress) {
		// Past the end with looping on, progress wraps with %1. If the wrapped output lies behind
		// the last output in the direction of travel, the curve's end is emitted first so the wrap
		// does not skip it. Without looping, progress is held at 1 and timing stops.
		if (progress > 1) {
			if (looping) {
				progress %= 1;
				if (minValue < maxValue
						&& progress * (maxValue - minValue) + minValue < lastOutValue) {
					advance(1);
					lastOutValue = minValue;
				} else if (minValue > maxValue
						&& progress * (maxValue - minValue) + minValue > lastOutValue) {
					advance(1);
					lastOutValue = minValue;
				}
			} else {
				progress = 1;
				startTime = 0;
				pausedAt = 0;
				disableSysEv(0);
			}
		}
		double val = getValue(progress);
		// With the default range getValue returns 0..100, and dividing by 100 gives the fraction
		// that setProgress expects.
		setProgress(val / 100);
		// Emits the position offset by tr().x/y as tag 1, the heading as tag 3, and the movement
		// since the last step, truncated to ints, as tag 2.
		create2DNumberEv(tr().x + curX, tr().y + curY, 1);
		createNumberEv(angle, 3);
		lastOutValue = val;
		create2DNumberEv((int)(curX - prevX), (int)(curY - prevY), 2);
	}

	/**
	 * A paused run resumes by moving startTime forward by the paused span. Otherwise playback
	 * continues from a position set by tag 1 if there is one, or else starts from zero.
	 */
	private void setRunning(boolean loop) {
		looping = loop;
		enableSysEv(0);
		
		if (pausedAt > 0) {
			startTime += m.ft - pausedAt;
			pausedAt = 0;
		} else {
			if (started) {
				startTime = m.ft - duration * lastProgress;
				started = false;
			} else {
				startTime = m.ft;
				lastOutValue = minValue;
				advance(0);
			}
		}
	}
}
