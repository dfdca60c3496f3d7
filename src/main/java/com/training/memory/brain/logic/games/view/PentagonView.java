/*
 * Draws a five-axis radar chart: eight concentric grid circles, a filled polygon whose vertices
 * lie along five axes at distances proportional to each score, colored dots, and a label with its
 * integer score beside each dot. setScore and setScores scale incoming values into the shared
 * scores array in the range 0..maxScore and then invalidate the view. onDraw recomputes centerX,
 * centerY and radius from the view size and unit on every pass. computePoint turns an axis index,
 * an extra offset and a ratio into a screen point using those fields. findTouchedIndex mirrors
 * onDraw's text layout with hit boxes, so its results depend on geometry set by an earlier draw.
 */
package com.training.memory.brain.logic.games.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.training.memory.brain.logic.games.R;
import com.training.memory.brain.logic.games.base.util.DeviceUtils;

import java.util.HashMap;

public class PentagonView extends View {

	/**
	 * The arrays below all hold five entries, and computePoint, findTouchedIndex and onDraw switch
	 * only on indexes 0 to 4, so changing this value alone adds no axes; it only changes
	 * angleStep.
	 */
	private int pointCount = 5;// 多边形的边数
	private int centerX;
	private int centerY;
	/**
	 * Set only in onDraw, where the grid loop leaves it at 9 * unit; before the first draw,
	 * computePoint works from a centerX, centerY and radius of 0.
	 */
	private float radius;// 网格最大半径
	private int limit;

	private String[] labels;// 各个顶点的文字说明
	private int[] icons;
	private int[] colors;
	/**
	 * onDraw divides each entry by maxScore to place a polygon vertex, and prints the entry
	 * truncated to an int.
	 */
	public float[] scores;// 各顶点的值,范围从0到maxScore

	private Paint axisPaint;// 画图用的画笔
	private Paint gridPaint;// 网格笔刷
	private Paint polygonPaint;// 多边形填充笔刷
	private Paint dotPaint;// 圆点笔刷
	private Paint labelPaint;// 文字笔刷
	private Paint scorePaint;// 数值笔刷

	/**
	 * Every size in the layout (circle spacing, dot radius, label offset, text gaps) is a multiple
	 * or fraction of this value.
	 */
	private int unit;//单位，作为视图尺寸的基准

	private float angleStep;

	private Path gridPath;
	private Path scratchPath;
	private Path polygonPath;

	// 自定义属性
	private int textColor;// 颜色
	private float labelTextSize;// 顶点文字字号
	private float scoreTextSize;// 数值文字字号
	private float strokeWidth;
	private float fillStrokeWidth;// 多边形线条宽度
	private Context context;
	/**
	 * Both setters clamp to this value, and onDraw treats it as a vertex reaching the full radius.
	 */
	private float maxScore = 10;

	private PositionClickListener positionClickListener;

	public interface PositionClickListener {
	}

	public PentagonView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 获取自定义属性
		if (attrs != null) {
			// Without attrs, text sizes and stroke widths stay 0.
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PentagonView, 0, 0);
			try {
				textColor = typedArray.getColor(R.styleable.PentagonView_pentagonTextColor, Color.BLACK);
				labelTextSize = typedArray.getDimension(R.styleable.PentagonView_pentagonLabelTextSize, getResources().getDimensionPixelOffset(R.dimen.dp14));
				scoreTextSize = typedArray.getDimension(R.styleable.PentagonView_pentagonScoreTextSize, getResources().getDimensionPixelOffset(R.dimen.dp14));
				strokeWidth = typedArray.getDimension(R.styleable.PentagonView_pentagonStrokeWidth, getResources().getDimensionPixelOffset(R.dimen.dp1));
				fillStrokeWidth = typedArray.getDimension(R.styleable.PentagonView_pentagonFillStrokeWidth, getResources().getDimensionPixelOffset(R.dimen.dp3));
			} finally {
				// 回收TypedArray
				typedArray.recycle();
			}
		}

		this.context = context;

		labels = new String[]{
				getResources().getString(R.string.identify_class),
				getResources().getString(R.string.compute_class),
				getResources().getString(R.string.analyze_class),
				getResources().getString(R.string.visualize_class),
				getResources().getString(R.string.memorize_class),
		};
		icons = new int[]{
				R.mipmap.ic_launcher,
				R.mipmap.ic_launcher,
				R.mipmap.ic_launcher,
				R.mipmap.ic_launcher,
				R.mipmap.ic_launcher,
		};
		colors = new int[]{
				R.color.color_FF02B8D3,
				R.color.color_FF44CD6C,
				R.color.color_FFFC3850,
				R.color.color_FF7E66FF,
				R.color.color_FF4276F6,
		};
		scores = new float[]{
				0,
				0,
				0,
				0,
				0,
		};

		// 2π / 5 ≈ 1.2566 rad, i.e. 72°; computePoint uses this angle and its half, 36°, to place
		// the five vertices.
		angleStep = (float) (2 * Math.PI / pointCount);

		axisPaint = new Paint();
		axisPaint.setAntiAlias(true);
		axisPaint.setColor(Color.BLACK);
		axisPaint.setStyle(Paint.Style.STROKE);

		gridPaint = new Paint();
		gridPaint.setAntiAlias(true);
		gridPaint.setStrokeWidth(this.context.getResources().getDimensionPixelOffset(R.dimen.dp1));
		gridPaint.setColor(this.context.getResources().getColor(R.color.color_FF979797));
		gridPaint.setAlpha(80);
		gridPaint.setStyle(Paint.Style.STROKE);

		polygonPaint = new Paint();
		polygonPaint.setAntiAlias(true);
		// fillStrokeWidth and the text sizes are already read from attrs above; each paint keeps
		// the value it had at construction.
		polygonPaint.setStrokeWidth(fillStrokeWidth);
		polygonPaint.setColor(this.context.getResources().getColor(R.color.color_FF34426F));
		polygonPaint.setAlpha(200);
		polygonPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setTextSize(labelTextSize);
		labelPaint.setColor(Color.BLACK);
		labelPaint.setStyle(Paint.Style.FILL);

		scorePaint = new Paint();
		scorePaint.setAntiAlias(true);
		scorePaint.setTextSize(scoreTextSize);
		scorePaint.setColor(this.context.getResources().getColor(R.color.color_FF2D3C6A));
		scorePaint.setStyle(Paint.Style.FILL);

		gridPath = new Path();
		scratchPath = new Path();
		polygonPath = new Path();

		// For example, if getSmallestScreenSize returns 1080, unit is 1080 / 2 / 16 = 33 after
		// integer division, and the outer grid circle gets a radius of 9 * 33 = 297.
		unit = DeviceUtils.getSmallestScreenSize(this.context) / 2 / 16;
	}

	/**
	 * Returns the first vertex index whose label-and-score box contains the point, or -1 if none
	 * does. The boxes rebuild the same text measurements onDraw uses, so the two methods must
	 * change together. All comparisons are strict, so a touch exactly on an edge misses.
	 */
	private int findTouchedIndex(float screenX, float screenY) {
		for (int i = 0; i < pointCount; i++) {
			int curX = getLabelPoint(i).x;
			int curY = getLabelPoint(i).y;

			Rect bounds = new Rect();
			labelPaint.getTextBounds(labels[i], 0, labels[i].length(), bounds);
			int labelWidth = bounds.width();
			int labelHeight = bounds.height();

			Rect bounds2 = new Rect();
			String score = String.valueOf((int) scores[i]);
			scorePaint.getTextBounds(score, 0, score.length(), bounds2);
			int scoreWidth = bounds2.width();
			int scoreHeight = bounds2.height();

			// Vertices 0, 3 and 4 have their text above the dot, so their boxes span from unit
			// below the dot up past both text heights plus another unit, and half the label width
			// plus unit on each side.
			switch (i) {
				case 0:
				case 3: {
					int xoffset = labelWidth / 2;
					int yoffset = unit;
					float operateWidth = curX + xoffset + yoffset;
					float operateLeftWidth = curX - xoffset - yoffset;
					float operateHeight = curY + yoffset;
					float operateTopHeight = curY - yoffset - labelHeight - scoreHeight - yoffset;
					if (screenX < operateWidth && screenX > operateLeftWidth && screenY < operateHeight && screenY > operateTopHeight)
						return i;
					break;
				}
				// Vertices 1 and 2 have their text below the dot, so the box runs from unit above
				// the dot down past both text heights. It is skewed by 3/5 versus 2/5 of the label
				// width to match the sideways shift in onDraw.
				case 1: {
					int xoffset = labelWidth * 3 / 5;
					int yoffset = unit;
					float operateWidth = curX + xoffset + yoffset;
					float operateLeftWidth = curX - labelWidth * 2 / 5 - unit;
					float operateTop = curY - unit;
					float operateBottom = curY + yoffset + labelHeight + scoreHeight + unit;
					if (screenX < operateWidth && screenX > operateLeftWidth && screenY > operateTop && screenY < operateBottom)
						return i;
					break;
				}
				case 2: {
					int xoffset = labelWidth * 2 / 5;
					int yoffset = unit;
					float operateWidth = curX + xoffset + yoffset;
					float operateLeftWidth = curX - labelWidth * 3 / 5 - unit;
					float operateTop = curY - unit;
					float operateBottom = curY + yoffset + labelHeight + scoreHeight + unit;
					if (screenX < operateWidth && screenX > operateLeftWidth && screenY > operateTop && screenY < operateBottom)
						return i;
					break;
				}
				case 4: {
					int xoffset = labelWidth / 2;
					int yoffset = unit;
					float operateWidth = curX + xoffset + yoffset;
					float operateLeftWidth = curX - xoffset - yoffset;
					float operateHeight = curY + yoffset;
					float operateTopHeight = curY - yoffset - labelHeight - scoreHeight - yoffset;
					if (screenX < operateWidth && screenX > operateLeftWidth && screenY < operateHeight && screenY > operateTopHeight)
						return i;
					break;
				}
				default: {
					break;
				}
			}
		}
		return -1;
	}

	/**
	 * Places a point 2.5 units (integer division, so unit * 5 / 2) beyond the outer circle: with
	 * unit 33 that is 297 + 82 = 379 from the center.
	 */
	private Point getLabelPoint(int i) {
		return computePoint(i, unit * 5 / 2, 1);
	}

	/**
	 * Index order runs clockwise from upper-right: 0 upper-right, 1 lower-right, 2 lower-left, 3
	 * upper-left, 4 top. textOff extends the distance from the center before ratio scales the
	 * whole distance.
	 */
	private Point computePoint(int i, int textOff, float ratio) {
		int curX = 0;
		int curY = 0;
		switch (i) {
			case 0: {
				// With radius 297, textOff 0 and ratio 1: x = centerX + 297 * sin 72° ≈ centerX +
				// 282, and y = centerY - 297 * cos 72° ≈ centerY - 91.
				curX = (int) (centerX + (radius + textOff) * Math.sin(angleStep) * ratio);
				curY = (int) (centerY - (radius + textOff) * Math.cos(angleStep) * ratio);
				break;
			}
			case 1: {
				curX = (int) (centerX + (radius + textOff) * Math.sin(angleStep / 2) * ratio);
				curY = (int) (centerY + (radius + textOff) * Math.cos(angleStep / 2) * ratio);
				break;
			}
			case 2: {
				curX = (int) (centerX - (radius + textOff) * Math.sin(angleStep / 2) * ratio);
				curY = (int) (centerY + (radius + textOff) * Math.cos(angleStep / 2) * ratio);
				break;
			}
			case 3: {
				curX = (int) (centerX - (radius + textOff) * Math.sin(angleStep) * ratio);
				curY = (int) (centerY - (radius + textOff) * Math.cos(angleStep) * ratio);
				break;
			}
			case 4: {
				curX = centerX;
				curY = (int) (centerY - (radius + textOff) * ratio);
				break;
			}
			// Any index outside 0..4 yields the point (0, 0).
			default: {
				break;
			}
		}
		return new Point(curX, curY);
	}

	/**
	 * 设置某顶点的数值
	 *
	 * @param position 指定顶点的位置
	 * @param score    对应的值，范围为[0,maxScore]
	 */
	public final void setScore(int position, int score) {
		// A score of 10 or more becomes maxScore; below that, score * 10 / 10 leaves it unchanged,
		// so 7 stays 7.0. Negative values pass through, and a position outside 0..4 throws
		// ArrayIndexOutOfBoundsException.
		scores[position] = score >= 10 ? maxScore : score * maxScore / 10;
		invalidate();
	}

	/*
	 * 设置所有顶点的数值，values 为各顶点的值，fullMaps 为各顶点的满分
	 */
	public final void setScores(HashMap<Integer, Integer> values, HashMap<Integer, Integer> fullMaps) {
		// 将传进来的数值做映射处理，最终转为值在[0,maxScore]范围之间的得分
		for (Integer position : values.keySet()) {
			Integer value = values.get(position);
			Integer full = fullMaps.get(position);
			if (value != null && full != null) {
				// value * maxScore is float math, so value 3 with full 4 gives 7.5, which onDraw
				// prints as 7. Keys with no matching entry in fullMaps are skipped. A zero full
				// with a zero value takes the maxScore branch.
				scores[position] = value >= full ? maxScore : value * maxScore / full;
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 中心点设为视图中心
		this.centerX = getWidth() / 2;
		this.centerY = getHeight() / 2;
		this.radius = unit;
		this.limit = 150;
		// 画同心圆网格
		for (int i = 0; i < 8; i++) {
			radius += unit;
			// Circles at 2u, 4u, 6u, 7u and 9u are drawn stronger (alpha 80); those at 3u, 5u and
			// 8u are fainter (alpha 25).
			if (i == 0 || i == 2 || i == 4 || i == 5 || i == 7) {
				gridPaint.setAlpha(80);
			} else {
				gridPaint.setAlpha(25);
			}
			canvas.drawCircle(centerX, centerY, radius, gridPaint);
		}

		polygonPath.reset();
		for (int i = 0; i < pointCount; i++) {
			// A score of 5 out of maxScore 10 puts that vertex halfway to the outer circle; all
			// zeros collapse the polygon to the center.
			float factor = scores[i] / maxScore;
			if (i == 0) {
				polygonPath.moveTo(computePoint(i, 0, factor).x, computePoint(i, 0, factor).y);
			} else {
				polygonPath.lineTo(computePoint(i, 0, factor).x, computePoint(i, 0, factor).y);
			}
		}
		polygonPath.close();
		canvas.drawPath(polygonPath, polygonPaint);

		// 离心点的连线
		{
			for (int i = 0; i < pointCount; i++) {
				gridPaint.setAlpha(80);
				// Each spoke runs past the outer circle to the label point, where the dot is
				// drawn.
				canvas.drawLine(centerX, centerY, getLabelPoint(i).x, getLabelPoint(i).y, gridPaint);
			}
		}

		// 画圆点
		{
			for (int i = 0; i < pointCount; i++) {
				dotPaint.setColor(context.getResources().getColor(colors[i]));
				// Each dot's radius is unit / 2, and its color comes from colors[i].
				canvas.drawCircle(getLabelPoint(i).x, getLabelPoint(i).y, unit / 2, dotPaint);
			}
		}

		{
			// 画列表内容
			for (int i = 0; i < pointCount; i++) {
				int curX = getLabelPoint(i).x;
				int curY = getLabelPoint(i).y;
				Rect bounds = new Rect();
				labelPaint.getTextBounds(labels[i], 0, labels[i].length(), bounds);
				int labelWidth = bounds.width();
				int labelHeight = bounds.height();
				labelPaint.setColor(context.getResources().getColor(colors[i]));
				Rect bounds2 = new Rect();
				String score = String.valueOf((int) scores[i]);
				scorePaint.getTextBounds(score, 0, score.length(), bounds2);
				int scoreWidth = bounds2.width();
				int scoreHeight = bounds2.height();
				int labelX = 0;
				int labelY = 0;
				int scoreX = 0;
				int scoreY = 0;
				// drawText takes labelY as the text baseline. For vertices 0 and 3 the label sits
				// a unit above the dot, with the score above the label. Vertices 1 and 2 put the
				// score below the dot and the label under it, shifted outward by taking 2/5 or 3/5
				// of the width to the left.
				switch (i) {
					case 0:
					case 3: {
						labelX = curX - labelWidth / 2;
						labelY = curY - labelHeight / 2 - unit;
						scoreX = labelX + labelWidth / 2 - scoreWidth / 2;
						scoreY = labelY - scoreHeight - unit / 3;
						break;
					}
					case 1: {
						labelX = curX - labelWidth * 2 / 5;
						labelY = curY + unit + scoreHeight + unit + unit / 3;
						scoreX = labelX + labelWidth / 2 - scoreWidth / 2;
						scoreY = labelY - scoreHeight - unit / 3;
						break;
					}
					case 2: {
						labelX = curX - labelWidth * 3 / 5;
						labelY = curY + unit + scoreHeight + unit + unit / 3;
						scoreX = labelX + labelWidth / 2 - scoreWidth / 2;
						scoreY = labelY - scoreHeight - unit / 3;
						break;
					}
					// For the top vertex, the label is drawn above the score, and both sit above
					// the dot.
					case 4: {
						labelX = curX - labelWidth / 2;
						labelY = curY - unit / 2 - scoreHeight - unit / 3 - labelHeight;
						scoreX = labelX + labelWidth / 2 - scoreWidth / 2;
						scoreY = labelY + labelHeight + unit / 3;
						break;
					}
					default: {
						break;
					}
				}
				canvas.drawText(labels[i], labelX, labelY, labelPaint);
				canvas.drawText(score, scoreX, scoreY, scorePaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP: {
				findTouchedIndex(event.getX(), event.getY());
				break;
			}
		}
		// Returning true for every action, including ACTION_DOWN, is what makes Android deliver
		// the ACTION_UP of the same gesture to this view.
		return true;
	}

	public void setPositionClickListener(PositionClickListener listener) {
		this.positionClickListener = listener;
	}
}
