/*
 * A bottom tab bar with five fixed slots that switches plain Views inside the container by
 * toggling their visibility. Callers add body views in tab order with addBodyView, then call
 * setParamters. It loads skin icons and colours, sizes the bar with a 50dp minimum, hides unused
 * slots and reselects the current tab. Slot clicks go through their integer tag to slideToIndex,
 * which shows only the chosen view, notifies the listener and recolours icons and labels.
 */
package com.quavatra.base.view.tabview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavatra.base.R;
import com.quavatra.base.util.CommonData;
import com.quavatra.base.util.DisplayUtil;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class BaseTabView extends LinearLayout implements  View.OnClickListener{

	private RelativeLayout[] layout;
	private ImageView[] img;
	private TextView[] text;
	/**
	 * Starting at 0 means a plain slideToIndex(0) would return early before anything is shown.
	 * setParamters resets the value to -1 to get around this.
	 */
	private int index = 0;

	private List<View> bodyView ;
	private RelativeLayout container;

	private View bottomLayout ;

	private Drawable[] normalDrawable ;
	private Drawable[] clickDrawable ;
	private int normalColor ;
	private int clickColor ;
	private Drawable backGroundDrawable ;


	public BaseTabView(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.base_tab_view, this);
		layout= new RelativeLayout[5];
		img= new ImageView[5];
		text = new TextView[5];

		for(int i=0;i<5;i++){
			// All five "layoutN", "imgN" and "textN" ids must exist in the layout, because the
			// next lines use them without a check.
			layout[i] = findViewById(getResources().getIdentifier("layout" + (i + 1), "id", getContext().getPackageName()));
			img[i]  = findViewById(getResources().getIdentifier("img" + (i + 1), "id", getContext().getPackageName()));
			text[i] = findViewById(getResources().getIdentifier("text" + (i + 1), "id", getContext().getPackageName()));
			layout[i].setOnClickListener(this);
			layout[i].setTag(i);
		}

		bodyView = new ArrayList<>();
		container = findViewById(R.id.container);
		bottomLayout = findViewById(R.id.bottom);
	}

	/**
	 * The list position is the tab index, and each view is added hidden.
	 */
	public void addBodyView(View view){
		bodyView.add(view);
		container.addView(view);
		view.setVisibility(GONE);
	}

	/**
	 *@param backgroundDrawableName 背景
	 *@param titles TextView显示的字符串
	 *@param normalDrawableName 默认状态下的图片
	 *@param clickDrawableName 选中时的图片
	 *@param normalColorName 默认状态下文字颜色
	 *@param clickColorName 选中时文字颜色
	 * */
	public void setParamters(String backgroundDrawableName,String[] titles,String[] normalDrawableName,String[] clickDrawableName,
									 String normalColorName,String clickColorName,ITabHeightListener tabHeightListener){

		normalDrawable = new Drawable[normalDrawableName.length];
		for(int i=0;i<clickDrawableName.length;i++){
			normalDrawable[i] =SkinManager.getInstance().getResourceManager().getDrawableByName(normalDrawableName[i]);
		}

		clickDrawable = new Drawable[clickDrawableName.length];
		for(int i=0;i<clickDrawableName.length;i++){
			clickDrawable[i] =SkinManager.getInstance().getResourceManager().getDrawableByName(clickDrawableName[i]);
		}

		backGroundDrawable = SkinManager.getInstance().getResourceManager().getDrawableByName(backgroundDrawableName);

		normalColor = SkinManager.getInstance().getResourceManager().getColor(normalColorName);
		clickColor = SkinManager.getInstance().getResourceManager().getColor(clickColorName);
		if(backGroundDrawable instanceof BitmapDrawable){
			int width  = backGroundDrawable.getIntrinsicWidth() ;
			int height = backGroundDrawable.getIntrinsicHeight() ;
			int backgroundWidth = CommonData.screenWidth ;
			// The height scales with screen width. For example, a 750×98 image on a 1080-pixel
			// screen gives 141 pixels, which is then raised to 50dp if smaller.
			int backgroundHeight = backgroundWidth*height/width;
			backgroundHeight = backgroundHeight < DisplayUtil.dip2px(50) ? DisplayUtil.dip2px(50) : backgroundHeight ;
			bottomLayout.getLayoutParams().height = backgroundHeight ;
		}else{
			int backgroundHeight =  DisplayUtil.dip2px(50);
			bottomLayout.getLayoutParams().height = backgroundHeight ;
		}
		// This is a static field shared by all instances of this class, and the last call to
		// setParamters sets it.
		TAB_BOTTOM_HEIGHT = bottomLayout.getLayoutParams().height ;
		tabHeightListener.resetSpaceHeight(TAB_BOTTOM_HEIGHT);

		for(int i=0;i<5;i++){
			if (i < titles.length){
				text[i].setText(titles[i]);
			}else{
				layout[i].setVisibility(View.GONE);
			}
		}
		requestLayout();

		bottomLayout.setBackground(backGroundDrawable);

		// reset the current index so slideToIndex does not return early
		int index = this.index;
		if (index == -1)
			slideToIndex(0);
		else{
			this.index = -1 ;
			// If tab 2 was current, index becomes -1 and then slideToIndex(2) runs in full,
			// reapplying visibility and the newly loaded icons.
			slideToIndex(index);
		}
	}

	private SlidePositionListener mListener ;
	public void setSlideListener(SlidePositionListener listener){
		mListener = listener ;
	}

	public void setIndex(int index){
		slideToIndex(index);
	}

	public void hideIndex(int index){
		layout[index].setVisibility(View.GONE);
	}

	public void slideToIndex(int index){
		if (this.index == index)
			return ;

		// Hiding every body view first means the previous index is not needed to know what to
		// hide.
		for(int i=0;i<bodyView.size();i++){
			bodyView.get(i).setVisibility(GONE);
		}

		// This throws if fewer body views than the chosen index have been added.
		bodyView.get(index).setVisibility(VISIBLE);

		// The listener is notified after the visibility switch, and before the index and icon
		// colours are updated.
		if (mListener != null) mListener.slideToIndex(index);

		this.index=index;
		// The icon loop is bounded by the normal icon count, so the click icon array must be at
		// least as long.
		for(int i=0;i<normalDrawable.length;i++){
			if (i == index)
			{
				img[i].setImageDrawable(clickDrawable[i]);
				text[i].setTextColor(clickColor);
			}
			else
			{
				img[i].setImageDrawable(normalDrawable[i]);
				text[i].setTextColor(normalColor);
			}
		}
	}

	public static int TAB_BOTTOM_HEIGHT ;

	@Override
	public void onClick(View view) {
			// The tag is the Integer slot number set in the constructor.
			slideToIndex((Integer) view.getTag());
	}
}
