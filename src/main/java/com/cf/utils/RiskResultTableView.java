/*
 * Draws a grid of mRow by mCol TextView cells. Construction adds the cells row by row, onLayout
 * places them in that order into equal cells inset from the lines, and dispatchDraw strokes the
 * frame and dividers before the children draw. setRow and setCol rebuild every cell.
 */
package com.cf.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 用于显示的表格
 * @dest：用于显示表格
 *
 */
public class RiskResultTableView extends ViewGroup {
	private static final int STARTX=0;
	private static final int STARTY=0;
	//边框宽度
	private static final int BORDER=2;
	
	//行列数
	private int mRow = 3;
	/**
	 * 3 by 3 is what the XML constructor always builds.
	 */
	private int mCol = 3;

	public RiskResultTableView(Context context,AttributeSet attrs) {
		super(context,attrs);
		addOtherView(context);
	}
	
	/**
	 * Any side above 20 makes both 20, for example (25, 4) gives 20 by 20; a zero side gives 3 by
	 * 3.
	 */
	public RiskResultTableView(Context context,int row,int col){
		super(context);
		//矩阵的范围
		if(row>20||col>20){
			mRow = 20;
			mCol = 20;
		}else if (row==0||col==0) {
			mRow = 3;
			mCol = 3;
		}else {
			mRow = row;
			mCol = col;
		}
		addOtherView(context);
	}
	
	/**
	 * @dest:添加其他的子view
	 * @param context
	 */
	public void addOtherView(Context context){
		// Children are added row by row, the order onLayout depends on.
		for (int i = 1; i <= mRow; i++) {
			for (int j = 1; j <= mCol; j++) {
				TextView children = new TextView(context);
				// Only column 1 of rows 1 to 5 gets a fixed label; every other cell stays blank.
				switch (j) {
				case 1:
					switch (i) {
					case 1:
						children.setText("\u7cd6\u5c3f\u75c5");
						break;
					case 2:
						children.setText("\u7f3a\u8840\u6027\u5fc3\u8840\u7ba1\u75c5");
						break;
					case 3:
						children.setText("\u80a5\u80d6\u75c7");
						break;
					case 4:
						children.setText("\u9ad8\u8840\u538b");
						break;
					case 5:
						children.setText("\u8840\u8102\u5f02\u5e38");
						break;
					default:
						break;
					}
					
					break;
				default:
					break;
				}
				//设置文字的颜色
				children.setTextColor(Color.rgb(79, 129, 189));
				//设置居中
				children.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
				//设置背景颜色
				if(i%2==0){
					// Even rows (2, 4, …) get this shade and odd rows the other, which stripes the
					// rows.
					children.setBackgroundColor(Color.rgb(219,238,243));
				}else{
					children.setBackgroundColor(Color.rgb(235,241,221));
				}
				addView(children);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStrokeWidth(BORDER);
		//设置颜色,分割线
		paint.setColor(Color.rgb(79, 129, 189));
		//设置无填充
		paint.setStyle(Style.STROKE);
		// 画表格的边框
		canvas.drawRect(STARTX, STARTY, STARTX + getWidth(), STARTY
				+ getHeight(), paint);

		// 画表格的x列分割线
		for (int i = 1; i < mCol; i++) {
			// Integer division comes first: at width 301 with 3 columns, lines fall at x = 100 and
			// 200.
			canvas.drawLine(getWidth() / mCol * i, STARTY, getWidth() / mCol
					* i, STARTY + getHeight(), paint);

		}
		// 画表格的Y的行分割线
		for (int i = 1; i < mRow; i++) {
			canvas.drawLine(STARTX, getHeight() / mRow * i, STARTX
					+ getWidth(), getHeight() / mRow * i, paint);
		}
		// 绘制子view
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cStartX = STARTX+BORDER;
		int cStartY = STARTY+BORDER;
		int COL = 0;
		for(int i=0;i<getChildCount();i++){
			View child = getChildAt(i);
			// Each cell is width/mCol minus 4 wide: at width 300 with 3 columns, the first spans 2
			// to 98, leaving room for the line at 100.
			child.layout(cStartX, cStartY, getWidth()/mCol+cStartX-BORDER*2, getHeight()/mRow+cStartY-BORDER*2);
			// After mCol cells, COL wraps to 0 and the next cell starts a new row.
			if(COL>=mCol-1){
				COL=0;
				cStartX = STARTX+BORDER;
				cStartY+=getHeight()/mRow;
			}else{
				COL++;
				cStartX += getWidth()/mCol;
			}
		}
	}
	
	/**
	 * @dest:设置表格的行列大小
	 * The cells are built again for the new size; removing the old ones asks for a new layout.
	 */
	public void setRow(int row){
		this.mRow=row;
		removeAllViews();
		addOtherView(getContext());
	}
	public void setCol(int col){
		// Works like setRow for columns; setting both rebuilds the cells twice.
		this.mCol=col;
		removeAllViews();
		addOtherView(getContext());
	}
	

}
