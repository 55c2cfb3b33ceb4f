/*
 * A bottom tab bar with five fixed slots, where each tab shows one support Fragment in the
 * container. Callers add fragments in tab order with addFragment, then call setParamters to load
 * skin icons and colours, size the bar, hide unused slots and select tab 0. Clicks go through each
 * slot's integer tag to slideToIndex. slideToIndex hides the previous fragment, shows the new one,
 * notifies the slide listener and recolours every icon and label. The Context must be an
 * AppCompatActivity because the fragment manager is taken from it.
 */
package com.quavatra.base.view.tabview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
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

public class BaseFragmentTabView extends LinearLayout implements  View.OnClickListener{

	private RelativeLayout[] layout;
	private ImageView[] img;
	private TextView[] text;

	/**
	 * -1 means no fragment has been shown yet, so slideToIndex skips hiding a previous one on the
	 * first selection.
	 */
	private int index = -1;
	private List<Fragment> fragmentList;
	private RelativeLayout container;
	private View bottomLayout ;

	private Drawable[] normalDrawable ;
	private Drawable[] clickDrawable ;
	private int normalColor ;
	private int clickColor ;
	private Drawable backGroundDrawable ;

	public BaseFragmentTabView(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.base_fragment_tab_view, this);
		layout= new RelativeLayout[5];
		img= new ImageView[5];
		text = new TextView[5];

		for(int i=0;i<5;i++){
			layout[i] = findViewById(getResources().getIdentifier("layout" + (i + 1), "id", getContext().getPackageName()));
			img[i]  = findViewById(getResources().getIdentifier("img" + (i + 1), "id", getContext().getPackageName()));
			text[i] = findViewById(getResources().getIdentifier("text" + (i + 1), "id", getContext().getPackageName()));
			layout[i].setOnClickListener(this);
			// The zero-based slot number is stored as the tag, and onClick turns it back into the
			// tab index.
			layout[i].setTag(i);
		}

		fragmentList = new ArrayList<>();
		container = findViewById(R.id.container);
		bottomLayout = findViewById(R.id.bottom);
	}
	/**
	 * The list position of each fragment is its tab index. Each fragment is committed already
	 * hidden, so nothing shows until slideToIndex.
	 */
	public void addFragment(Fragment fragment){
		fragmentList.add(fragment);
		FragmentTransaction transaction=((AppCompatActivity)getContext()).getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.container, fragment);
		transaction.hide(fragment);
		transaction.commit();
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

		// slideToIndex loops over this array's length. Both icon arrays therefore need at least as
		// many entries as normal icons, and no more than the five slots.
		normalDrawable = new Drawable[normalDrawableName.length];
		for(int i=0;i<normalDrawableName.length;i++){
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
			// The bar height keeps the background's aspect ratio at full screen width. A 750×98
			// image on a 1080-pixel screen gives 1080*98/750 = 141 pixels after integer division.
			int backgroundHeight = backgroundWidth*height/width;
			// The height never drops below 55dp, whether or not the image is a bitmap.
			backgroundHeight = backgroundHeight < DisplayUtil.dip2px(55) ? DisplayUtil.dip2px(55) : backgroundHeight ;
			bottomLayout.getLayoutParams().height = backgroundHeight ;
		}else{
			int backgroundHeight =  DisplayUtil.dip2px(55);
			bottomLayout.getLayoutParams().height = backgroundHeight ;
		}
		// This is a static field, so the height last set by any instance is the one every reader
		// sees.
		TAB_BOTTOM_HEIGHT = bottomLayout.getLayoutParams().height ;
		tabHeightListener.resetSpaceHeight(TAB_BOTTOM_HEIGHT);
		for(int i=0;i<5;i++){
			if (i < titles.length){
				text[i].setText(titles[i]);
			}else{
				// Slots beyond the number of titles are hidden. With three titles, slots 4 and 5
				// disappear.
				layout[i].setVisibility(View.GONE);
			}
		}
		requestLayout();
		bottomLayout.setBackground(backGroundDrawable);

		// Tab 0 needs a fragment already added. If tab 0 is already current, this returns at once
		// and the icons are not reapplied.
		slideToIndex(0);
	}

	public void hideTab(int index){
		layout[index].setVisibility(View.GONE);
	}

	private SlidePositionListener mListener ;
	public void setSlideListener(SlidePositionListener listener){
		mListener = listener ;
	}

	public void setIndex(int index){
		slideToIndex(index);
	}

	public void slideToIndex(int index){
		if (this.index == index)
			return ;

		// The listener is told about the new index before the fragment transaction is built.
		if (mListener != null) mListener.slideToIndex(index);

		FragmentTransaction transaction=((AppCompatActivity)getContext()).getSupportFragmentManager().beginTransaction();
		if(this.index!=-1){
			transaction.hide(fragmentList.get(this.index));
		}
		// This throws if fewer fragments than the chosen index have been added.
		transaction.show(fragmentList.get(index));
		transaction.commit();
		this.index=index;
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
		// The tag is always the Integer set in the constructor.
		slideToIndex((Integer)view.getTag());
	}
}
