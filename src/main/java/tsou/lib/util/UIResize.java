/*
 * Static helpers that rewrite a view's existing layout params (width, height and margins) from
 * design values multiplied by AppStart.scaleRate or AppStart.scaleRate_W, then hand the params
 * back so the view is laid out again. Sizes go through AdapterUtils.getImageWidth or
 * getImageHeight with one of the two rates, while margins are multiplied directly and truncated to
 * int. The view's params are cast to the class of one parent type (LinearLayout, RelativeLayout or
 * FrameLayout), so the view must already carry params of that kind, or the cast throws
 * ClassCastException. Overloads are picked by argument count, and several of them just call a size
 * method followed by a margin method on the same params object.
 */
package tsou.lib.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import tsou.lib.activity.AppStart;

public class UIResize {

	/**
	 * Scales one design value by scaleRate and truncates toward zero, e.g. with a rate of 1.5, 45
	 * becomes 67.5 and then 67.
	 */
	public static int reSizeValue(int n)
	{
		return (int)(n*AppStart.scaleRate);
	}
	
	/**
	 * Width and height get the same scaled value, so the view becomes square inside its
	 * LinearLayout parent.
	 */
	public static void setLinearResizeUINew(View v,int size)
	{
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
		// The parameter is reused to hold the scaled size, and here getImageWidth is given
		// scaleRate rather than scaleRate_W.
		size = (int) AdapterUtils.getImageWidth(AppStart.scaleRate, size);
		layoutParams.width = layoutParams.height = size;
		
		// Passing the params back through setLayoutParams is what requests a new layout; changing
		// the fields of the object alone does not.
		v.setLayoutParams(layoutParams);
	}
	
	/**
	 * Same square sizing as setLinearResizeUINew, for a view whose parent is a RelativeLayout.
	 */
	public static void setRelativeResizeUINew(View v,int size)
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		size = (int) AdapterUtils.getImageWidth(AppStart.scaleRate, size);
		layoutParams.width = layoutParams.height = size;
		
		v.setLayoutParams(layoutParams);
	}
	
	/**
	 * Arguments come in the order top, bottom, left, right, not the usual left, top, right,
	 * bottom, and all four are scaled by scaleRate.
	 */
	public static void setRelativeUIMargin(View v,int top, int bottom, int left, int right) 
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();

		layoutParams.leftMargin = (int) (left*AppStart.scaleRate);
		layoutParams.rightMargin = (int) (right*AppStart.scaleRate);
		layoutParams.topMargin = (int) (top*AppStart.scaleRate);
		layoutParams.bottomMargin = (int) (bottom*AppStart.scaleRate);

		v.setLayoutParams(layoutParams);
	}
	
	/**
	 * Differs from setRelativeUIMargin only in scaling the horizontal margins by scaleRate_W; e.g.
	 * with scaleRate_W 2 and scaleRate 1.5, left 10 gives leftMargin 20 while top 10 gives
	 * topMargin 15.
	 */
	public static void setRelativeUIMargin2(View v,int top, int bottom, int left, int right) 
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();

		layoutParams.leftMargin = (int) (left*AppStart.scaleRate_W);
		layoutParams.rightMargin = (int) (right*AppStart.scaleRate_W);
		layoutParams.topMargin = (int) (top*AppStart.scaleRate);
		layoutParams.bottomMargin = (int) (bottom*AppStart.scaleRate);

		v.setLayoutParams(layoutParams);
	}
	
	/**
	 * Margin-only version for LinearLayout children, using scaleRate on every side.
	 */
	public static void setLinearUIMargin(View v, int top, int bottom, int left, int right) 
	{
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();

		layoutParams.leftMargin = (int) (left*AppStart.scaleRate);
		layoutParams.rightMargin = (int) (right*AppStart.scaleRate);
		layoutParams.topMargin = (int) (top*AppStart.scaleRate);
		layoutParams.bottomMargin = (int) (bottom*AppStart.scaleRate);

		v.setLayoutParams(layoutParams);
	}
	
	/**
	 * Margin-only version for FrameLayout children, using scaleRate on every side.
	 */
	public static void setFrameUIMargin(View v,int top, int bottom, int left, int right) 
	{
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();

		layoutParams.leftMargin = (int) (left*AppStart.scaleRate);
		layoutParams.rightMargin = (int) (right*AppStart.scaleRate);
		layoutParams.topMargin = (int) (top*AppStart.scaleRate);
		layoutParams.bottomMargin = (int) (bottom*AppStart.scaleRate);

		v.setLayoutParams(layoutParams);
	}
	
	/**
	 * Width uses scaleRate_W and height uses scaleRate, so the two dimensions can stretch by
	 * different factors.
	 */
	public static void setLinearResizeUI(View v,int width, int height) 
	{
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
		
		layoutParams.width = (int) (AdapterUtils.getImageWidth(AppStart.scaleRate_W, width));
		layoutParams.height = (int) AdapterUtils.getImageHeight(AppStart.scaleRate, height);
		v.setLayoutParams(layoutParams);
	}
	
	/**
	 * Both dimensions use scaleRate_W, unlike setLinearResizeUI where the height uses scaleRate.
	 */
	public static void setLinearResizeUINew2(View v,int width, int height) 
	{
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
		
		layoutParams.width = (int) (AdapterUtils.getImageWidth(AppStart.scaleRate_W, width));
		layoutParams.height = (int) AdapterUtils.getImageHeight(AppStart.scaleRate_W, height);
		v.setLayoutParams(layoutParams);
	}
	
	/**
	 * Sets size and all four margins in one setLayoutParams call; size and horizontal margins use
	 * scaleRate_W, vertical margins use scaleRate.
	 */
	public static void setFrameResizeUINew3(View v,int width, int height, int top, int bottom, int left, int right)
	{
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
		
		layoutParams.width = (int) (AdapterUtils.getImageWidth(AppStart.scaleRate_W, width));
		layoutParams.height = (int) AdapterUtils.getImageWidth(AppStart.scaleRate_W, height);
		
		layoutParams.leftMargin = (int) (left*AppStart.scaleRate_W);
		layoutParams.rightMargin = (int) (right*AppStart.scaleRate_W);
		layoutParams.topMargin = (int) (top*AppStart.scaleRate);
		layoutParams.bottomMargin = (int) (bottom*AppStart.scaleRate);

		v.setLayoutParams(layoutParams);
	}
	
	/**
	 * Two-int overload: the ints are a size, with width on scaleRate_W and height on scaleRate.
	 */
	public static void setRelativeResizeUI(View v,int width, int height) 
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		
		layoutParams.width = (int) (AdapterUtils.getImageWidth(AppStart.scaleRate_W, width));
		layoutParams.height = (int) AdapterUtils.getImageHeight(AppStart.scaleRate, height);
		v.setLayoutParams(layoutParams);
	}
	
	/**
	 * Unlike setRelativeResizeUI, width and height both use scaleRate.
	 */
	public static void setRelativeResizeUINew2(View v,int width, int height) 
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		
		layoutParams.width = (int) (AdapterUtils.getImageWidth(AppStart.scaleRate, width));
		layoutParams.height = (int) AdapterUtils.getImageHeight(AppStart.scaleRate, height);
		v.setLayoutParams(layoutParams);
	}
	
	/**
	 * Four-int overload: the ints are margins, not a size; the view is made a fixed square from
	 * the design value 72 passed through getImageHeight with scaleRate.
	 */
	public static void setRelativeResizeUI(View v,int top, int bottom, int left, int right) 
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		layoutParams.width = layoutParams.height = (int) AdapterUtils.getImageHeight(AppStart.scaleRate, 72);
		
		layoutParams.leftMargin = (int) (left*AppStart.scaleRate);
		layoutParams.rightMargin = (int) (right*AppStart.scaleRate);
		layoutParams.topMargin = (int) (top*AppStart.scaleRate);
		layoutParams.bottomMargin = (int) (bottom*AppStart.scaleRate);

		v.setLayoutParams(layoutParams);
	}
	
	/**
	 * Square whose side comes from the caller's size and scaleRate_W, while the four margins use
	 * scaleRate.
	 */
	public static void setRelativeResizeUINew3(View v,int size, int top, int bottom, int left, int right) 
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		layoutParams.width = layoutParams.height = (int) AdapterUtils.getImageHeight(AppStart.scaleRate_W, size);
		
		layoutParams.leftMargin = (int) (left*AppStart.scaleRate);
		layoutParams.rightMargin = (int) (right*AppStart.scaleRate);
		layoutParams.topMargin = (int) (top*AppStart.scaleRate);
		layoutParams.bottomMargin = (int) (bottom*AppStart.scaleRate);

		v.setLayoutParams(layoutParams);
	}
	
	/**
	 * Same as the four-margin setRelativeResizeUI but with a fixed design size of 78.
	 */
	public static void setRelativeResizeUI2(View v,int top, int bottom, int left, int right) 
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		layoutParams.width = layoutParams.height = (int) AdapterUtils.getImageHeight(AppStart.scaleRate, 78);
		
		layoutParams.leftMargin = (int) (left*AppStart.scaleRate);
		layoutParams.rightMargin = (int) (right*AppStart.scaleRate);
		layoutParams.topMargin = (int) (top*AppStart.scaleRate);
		layoutParams.bottomMargin = (int) (bottom*AppStart.scaleRate);

		v.setLayoutParams(layoutParams);
	}
	
	/**
	 * Arguments come in the order left, bottom, top, right, unlike the seven-argument overload of
	 * the same name; the size is fixed at 144 wide on scaleRate_W and 164 high on scaleRate.
	 */
	public static void setRelativeResizeUI4(View v,int left, int bottom, int top, int right) 
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		layoutParams.width = (int) AdapterUtils.getImageWidth(AppStart.scaleRate_W, 144);;
		layoutParams.height = (int) AdapterUtils.getImageHeight(AppStart.scaleRate, 164);
		layoutParams.leftMargin = (int) (left*AppStart.scaleRate_W);
		layoutParams.rightMargin = (int) (right*AppStart.scaleRate);
		layoutParams.topMargin = (int) (top*AppStart.scaleRate);
		layoutParams.bottomMargin = (int) (bottom*AppStart.scaleRate);

		v.setLayoutParams(layoutParams);
		System.out.println("lp.width >>"+layoutParams.width);
		System.out.println("lp.height >>"+layoutParams.height);
		System.out.println("left>>"+left);
		System.out.println("top>>>"+top);
		System.out.println("lp.leftMargin >>"+layoutParams.leftMargin);
		System.out.println("lp.topMargin >>"+layoutParams.topMargin);
	}

	/**
	 * Fixed 72-unit square for a LinearLayout child, sized through getImageHeight with scaleRate;
	 * right, top and bottom margins are multiplied by scaleRate.
	 */
	public static void setLinearResizeUI(View v,int top, int bottom, int left, int right) 
	{
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
		layoutParams.width = layoutParams.height = (int) AdapterUtils.getImageHeight(AppStart.scaleRate, 72);
		
		layoutParams.leftMargin = left;
		layoutParams.rightMargin = (int) (right*AppStart.scaleRate);
		layoutParams.topMargin = (int) (top*AppStart.scaleRate);
		layoutParams.bottomMargin = (int) (bottom*AppStart.scaleRate);

		v.setLayoutParams(layoutParams);
	}
	
	/**
	 * Same as the four-margin setLinearResizeUI but with a fixed design size of 78.
	 */
	public static void setLinearResizeUI2(View v,int top, int bottom, int left, int right) 
	{
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
		layoutParams.width = layoutParams.height = (int) AdapterUtils.getImageHeight(AppStart.scaleRate, 78);
		
		layoutParams.leftMargin = left;
		layoutParams.rightMargin = (int) (right*AppStart.scaleRate);
		layoutParams.topMargin = (int) (top*AppStart.scaleRate);
		layoutParams.bottomMargin = (int) (bottom*AppStart.scaleRate);

		v.setLayoutParams(layoutParams);
	}
	
	/**
	 * Fixed 15-unit square; horizontal margins use scaleRate_W and vertical margins use scaleRate.
	 */
	public static void setRelativeResizeUI3(View v,int top, int bottom, int left, int right) 
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		layoutParams.width = layoutParams.height = (int) AdapterUtils.getImageHeight(AppStart.scaleRate, 15);
		
		layoutParams.leftMargin = (int) (left*AppStart.scaleRate_W);
		layoutParams.rightMargin = (int) (right*AppStart.scaleRate_W);
		layoutParams.topMargin = (int) (top*AppStart.scaleRate);
		layoutParams.bottomMargin = (int) (bottom*AppStart.scaleRate);

		v.setLayoutParams(layoutParams);
	}
	
	/**
	 * Four-int overload for FrameLayout children: a fixed 72-unit square plus margins scaled by
	 * scaleRate.
	 */
	public static void setFrameResizeUI(View v,int top, int bottom, int left, int right) 
	{
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
		layoutParams.width = layoutParams.height = (int) AdapterUtils.getImageHeight(AppStart.scaleRate, 72);
		
		layoutParams.leftMargin = (int) (left*AppStart.scaleRate);
		layoutParams.rightMargin = (int) (right*AppStart.scaleRate);
		layoutParams.topMargin = (int) (top*AppStart.scaleRate);
		layoutParams.bottomMargin = (int) (bottom*AppStart.scaleRate);

		v.setLayoutParams(layoutParams);
	}
	
	/**
	 * Two-int overload for FrameLayout children: width on scaleRate_W, height on scaleRate.
	 */
	public static void setFrameResizeUI(View v,int width, int height) 
	{
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
		layoutParams.width = (int) (AdapterUtils.getImageWidth(AppStart.scaleRate_W, width));
		layoutParams.height = (int) AdapterUtils.getImageHeight(AppStart.scaleRate, height);
		v.setLayoutParams(layoutParams);
	}
	
	/**
	 * The two calls touch separate fields of the same params object, so their order does not
	 * change the result; each call does its own setLayoutParams.
	 */
	public static void setLinearResizeUI(View v,int width, int height, int top, int bottom, int left, int right) 
	{
		setLinearResizeUI(v, width, height);
		setLinearUIMargin(v, top, bottom, left, right);
	}
	
	public static void setRelativeResizeUI(View v,int width, int height, int top, int bottom, int left, int right) 
	{
		setRelativeResizeUI(v, width, height);
		setRelativeUIMargin(v, top, bottom, left, right);
	}
	
	/**
	 * Same as the seven-argument setRelativeResizeUI except that the margins go through
	 * setRelativeUIMargin2, so left and right use scaleRate_W.
	 */
	public static void setRelativeResizeUI4(View v,int width, int height, int top, int bottom, int left, int right) 
	{
		setRelativeResizeUI(v, width, height);
		setRelativeUIMargin2(v, top, bottom, left, right);
	}
	
	/**
	 * FrameLayout counterpart of the combined size-and-margin overloads.
	 */
	public static void setFrameResizeUI(View v,int width, int height, int top, int bottom, int left, int right)
	{
		setFrameResizeUI(v, width, height);
		setFrameUIMargin(v, top, bottom, left, right);
	}
}
