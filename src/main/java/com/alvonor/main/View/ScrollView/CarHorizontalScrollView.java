package com.alvonor.main.View.ScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 汽车控件选择器，auto locate to  correct position
 */
public class CarHorizontalScrollView extends HorizontalScrollView {
		public CarHorizontalScrollView(Context context) {
			super(context);
		}

		public CarHorizontalScrollView(Context context,AttributeSet attrs) {
			super(context, attrs);
		}

		public CarHorizontalScrollView(Context context,AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
		}

	    @Override
	    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
	        super.onScrollChanged(x, y, oldx, oldy);
	    }
	    
	    public void resetScrollWidth(int currentCardIndex){
	    	// The single child of the scroll view must be a ViewGroup holding the cards. An
	    	// out-of-range index does nothing.
	    	ViewGroup layout = (ViewGroup)this.getChildAt(0);
	    	//locate the view at the given index
			if(currentCardIndex>=0 && currentCardIndex< layout.getChildCount()){
				//first add all the width of the views before it
				int targetViewPosition = 0;
				for(int i=0;i < currentCardIndex;i++){
					View child = layout.getChildAt( i);
					child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					// The sum uses getWidth, the width from the last layout pass.
					targetViewPosition+=child.getWidth();
				}
				//add the width of the target view
				View child = layout.getChildAt( currentCardIndex);
				child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				targetViewPosition+=child.getWidth();
				//if the target view fits in the visible width, scroll to 0; otherwise align its right edge with the right side
				if(targetViewPosition < this.getWidth()){
					this.smoothScrollTo(0, 0) ;
				}else{
					//target view.x + width of targetView
					this.smoothScrollTo(targetViewPosition-this.getWidth(), 0) ;
				}
			}
	    }
	}
