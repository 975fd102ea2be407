/*
 * Shows a black panel whose top edge slides inside a RelativeLayout parent by changing its own
 * negative top margin, which is kept between -maxHeight (collapsed) and 0 (expanded). Touch drags,
 * the AsynMove animation and focusClicked all change that margin through setLayoutParams. The
 * override of setLayoutParams shifts the title and fades groups of child views to match, and
 * callTopMaginInterface passes each new margin to the one registered callback. getIsHidding
 * reports which end the panel rests at, and the setters write text or progress into the views
 * found in init.
 */
package com.alvonor.main.View.PanelBom;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonor.main.R;
import com.alvonor.main.View.ProgressBar.SeekArc;

/**
 * 
 * @ClassName: PanelBom
 * @Description: 底部可拉展的面板控件
 */
public class PanelBom extends LinearLayout {

	//获取当前屏幕
	private Display display;

	/** 相关变量	 */
	//和父级界面的切换回调接口
	private PanelScrollCallback panelScrollCallback;
	//滚动方向：1向下展开，-1向上收起
	private int direction;
	//最大滚动距离
	private int maxHeight;

	//控件：中间变小的标题开始的位置
	private RelativeLayout riding_title;
	//控件：中间变小的标题
	private TextView riding_title_text;
	//控件：退出按钮
	private RelativeLayout riding_exit;
	//控件：缩小后的标题布局
	private LinearLayout riding_title_hidden_layout;
	//控件：面板中间标题
	private TextView riding_now_speed_tip;
	//控件：面板中间标题单位
	private TextView riding_now_speed_unit;
	//控件：面板中间隐藏状态下的标题内容
	private TextView riding_title_hidden_text;
	//控件：面板中间数据
	private TextView riding_now_speed;
	//控件：面板上方长条聚焦条
	private LinearLayout riding_panel_focus;
	//控件：面板中间外圈
	private SeekArc riding_now_speed_seekbar;
	//控件：里程
	private TextView riding_distance_text;
	//控件：平均速度
	private TextView riding_average_speed_text;
	//控件：时间
	private TextView riding_time_text;

	//控件：参数和过渡布局
	private LinearLayout riding_params_layout;
	//控件：4大数据参数布局
	private LinearLayout riding_now_speed_layout;

	//上下文
	private Context context;

	//构造器
	public PanelBom(Context context) {
		super(context);
		// The context must be an Activity, because the cast throws ClassCastException for any
		// other Context; the same holds for the other two constructors.
		display = ((Activity)context).getWindowManager().getDefaultDisplay();
		this.context=context;
		init();
	}
	public PanelBom(Context context, AttributeSet attrs) {
		super(context, attrs);
		display = ((Activity)context).getWindowManager().getDefaultDisplay();
		this.context=context;
		init();
	}
	public PanelBom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		display = ((Activity)context).getWindowManager().getDefaultDisplay();
		this.context=context;
		init();
	}
	
	/**
	 * @Title: init
	 * @Description: 功能初始化，控件 相关变量 监听
	 */
	public void init(){

		//设置背景颜色
		setBackgroundColor(0xff000000);

		//添加布局
		View inflaterView = LayoutInflater.from(context).inflate(R.layout.panelbom_content, null);
		// The inflated content has to be added before the findViewById calls below, since
		// findViewById only searches this view's own children.
		addView(inflaterView);

		//设置期初位置的偏移，以便显示当前界面
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(context,320));
		// The panel is 320dp tall and starts pushed up by 255dp, so about 65dp shows and the panel
		// begins in the collapsed state at -maxHeight.
		layoutParams.topMargin=dip2px(context,255)*-1;
		// riding_title is still null at this point, so the override applies the margin but skips
		// the title shift and fades for this first call.
		setLayoutParams(layoutParams);
		//最大滚动距离
		maxHeight= dip2px(context,255);

		/** 相关控件	*/
		//控件：中间变小的标题开始的位置
		riding_title = (RelativeLayout)findViewById(R.id.riding_title);
		//控件：中间变小的标题
		riding_title_text = (TextView)findViewById(R.id.riding_title_text);
		//控件：退出按钮
		riding_exit = (RelativeLayout)findViewById(R.id.riding_exit);

		//控件：缩放后隐藏布局
		riding_title_hidden_layout= (LinearLayout)findViewById(R.id.riding_title_hidden_layout);

		//控件：过渡参数布局+中间布局
		riding_params_layout = (LinearLayout)findViewById(R.id.riding_params_layout);

		//控件：后期效果的布局
		riding_now_speed_layout = (LinearLayout)findViewById(R.id.riding_now_speed_layout);

		//控件：面板中间隐藏状态下的标题内容
		riding_title_hidden_text=(TextView)findViewById(R.id.riding_title_hidden_text);

		//控件：面板中间数据
		riding_now_speed=(TextView)findViewById(R.id.riding_now_speed);

		//控件：面板中间外圈
		riding_now_speed_seekbar=(SeekArc)findViewById(R.id.riding_now_speed_seekbar);

		//控件：面板中间标题
		riding_now_speed_tip=(TextView)findViewById(R.id.riding_now_speed_tip);

		//控件：面板中间标题单位
		riding_now_speed_unit=(TextView)findViewById(R.id.riding_now_speed_unit);

		//控件：里程
		riding_distance_text = (TextView)findViewById(R.id.riding_distance_text);
		//控件：平均速度
		riding_average_speed_text = (TextView)findViewById(R.id.riding_average_speed_text);
		//控件：时间
		riding_time_text = (TextView)findViewById(R.id.riding_time_text);
	}
	
	//返回最大滚动距离
	public int getMaxHeight(){
		// Equals the starting upward offset, so a margin of -getMaxHeight() means fully collapsed.
		return maxHeight;
	}

	/**
	 * @Title: setPanelScrollCallback
	 * @Description: 注册相关监听
	 * @param panelScrollCallback
	 */
	public void setPanelScrollCallback(PanelScrollCallback panelScrollCallback){
		// Only one callback is kept; registering again replaces the earlier one, and null switches
		// the callbacks off.
		this.panelScrollCallback=panelScrollCallback;
	}

	/** 接口回调 */
	public interface PanelScrollCallback {

		//回调函数，滚动距离改变时的操作
		void topScrollMargin(int value);
	}

	/** 相关变量 */
	//手指按下处Y坐标
	private float actionDownPoint;

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN://按下
			//记录按下点
			actionDownPoint = event.getY();
			break;
		case MotionEvent.ACTION_CANCEL://取消滚动
		case MotionEvent.ACTION_UP://松开处理
			
			// direction holds the sign of the last MOVE, or 0 if that move hit a bound; with 0 the
			// current margin is simply applied again.
			RelativeLayout.LayoutParams layoutParamsUp=(RelativeLayout.LayoutParams) getLayoutParams();
			// When the drag ends mid-way, the panel finishes the motion on its own: for example a
			// downward drag left at -120 starts AsynMove with +20, which steps the margin up to 0.
			// The break skips the setLayoutParams below, because the animation reports each margin
			// itself.
			if(direction>0){//向下展开：未到边界时慢慢滚动到0
				if(layoutParamsUp.topMargin>=0){ layoutParamsUp.topMargin=0; }
				else if(layoutParamsUp.topMargin <= -maxHeight){layoutParamsUp.topMargin=-maxHeight;}
				else{new AsynMove().execute(20);break;}
			}else if(direction<0){//向上收起：未到边界时慢慢滚动到最大距离
				// A last upward drag animates in -20 steps toward -maxHeight instead.
				if(layoutParamsUp.topMargin>=0){layoutParamsUp.topMargin=0;}
				else if(layoutParamsUp.topMargin <= -maxHeight){layoutParamsUp.topMargin=-maxHeight;}
				else{new AsynMove().execute(-20);break;}
			}
			setLayoutParams(layoutParamsUp);
			callTopMaginInterface(layoutParamsUp.topMargin);
			break;
		case MotionEvent.ACTION_MOVE://移动中
			RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) getLayoutParams();
			//滚动的距离
			float distance = event.getY()-actionDownPoint;
            //获取到距离并设置
			layoutParams.topMargin = (int) (layoutParams.topMargin + distance);
			if(distance > 0){//向下拉
				direction = 1;
			}else if(distance < 0){//向上推
				direction = -1;
			}
			// Clamping also resets direction to 0, so releasing at either bound applies the margin
			// without starting an animation.
			if(layoutParams.topMargin >= 0){//如果移动到头部后就不要再移动
				layoutParams.topMargin = 0;
				direction=0;
			}else if(layoutParams.topMargin <= -maxHeight){//底部的极限
				layoutParams.topMargin=-maxHeight;
				direction=0;
		    }
			setLayoutParams(layoutParams);
			callTopMaginInterface(layoutParams.topMargin);
            break;
		default:
			break;
		}

		// Claiming every event keeps the MOVE and UP events that follow a DOWN coming to this
		// view.
		return true;
	}

	
	/**
	 * 当View调用setLayoutParams时做出响应，以作相应的动作
	 */
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		
		// This reads back the params just set and assumes they are RelativeLayout.LayoutParams, so
		// the panel only works inside a RelativeLayout.
		RelativeLayout.LayoutParams layoutParamsUp=(RelativeLayout.LayoutParams) getLayoutParams();
		
		// The views are null until init has found them, as in the call made from init itself.
		if(riding_title!=null){

			//title的移动设置
			RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)riding_title.getLayoutParams();
			// Giving the title the negated panel margin holds it at a fixed place on screen while
			// the panel slides: at -100 the title sits 100px below the panel's top.
			layoutParams.topMargin=layoutParamsUp.topMargin*-1;
			riding_title.setLayoutParams(layoutParams);

			//根据滚动距离，以及不同的控件而设置不同的动画效果
			calculateViewEffect(layoutParamsUp.topMargin);
		}
	}

	/**
	 * @Title: calculateViewEffect
	 * @Description: 根据滚动距离或者控件，以及不同的控件而设置不同的动画效果
	 * @param topMargin:滚动距离，-maxHeight~0
	 */
	private void calculateViewEffect(int topMargin) {


		/** 设置过渡阶段透明度	 */
		//控件的过渡阶段透明度，-maxHeight到0逐渐显示
		riding_params_layout.setAlpha((maxHeight+topMargin)*1.0f/maxHeight);


		/** 设置后期阶段的放大字体动画  */
		RelativeLayout.LayoutParams layoutParamsNow = (RelativeLayout.LayoutParams) riding_now_speed_layout.getLayoutParams();

		//后期阶段的放大动画，不是放大尺寸，而是把字体渐渐显示出来
		float fadeRatio=1-(topMargin*-1.0f)/layoutParamsNow.topMargin;
		// fadeRatio falls from 1 to 0 as the pull nears the speed layout's top margin, then
		// goes negative. With a margin of 200, topMargin -100 gives 0.5 and -300 gives -0.5.
		// Negative values are shown as alpha 0.
		riding_title_text.setAlpha((fadeRatio<=0)?0:fadeRatio);
		riding_now_speed_tip.setAlpha((fadeRatio<=0)?0:fadeRatio);
		riding_now_speed_unit.setAlpha((fadeRatio<=0)?0:fadeRatio);
		riding_now_speed.setAlpha((fadeRatio<=0)?0:fadeRatio);
		riding_now_speed_seekbar.setAlpha((fadeRatio<=0)?0:fadeRatio);


		/** 缩放隐藏后的动画  */
		if(fadeRatio<0){
			// The collapsed title shows as the large speed views vanish, so its alpha rises from 0
			// as fadeRatio goes below 0.
			riding_title_hidden_layout.setAlpha(-1.0f*fadeRatio);

		}else{
			riding_title_hidden_layout.setAlpha(0);
		}

	}

	/**
	 * @Title: callTopMaginInterface
	 * @Description: 接口实现，滚动距离回调设置
	 * @param topMagin:滚动的距离
	 */
	private void callTopMaginInterface(int topMagin){
		// The callback is optional; without one the margin changes are only applied to this view.
		if(panelScrollCallback!=null){
			panelScrollCallback.topScrollMargin(topMagin);
		}
	}

	/**
	 * @ClassName: AsynMove
	 * @Description: 异步移动的类
	 */
	class AsynMove extends AsyncTask<Integer, Integer, Void>{

		//异步移动的实现
		@Override
		protected Void doInBackground(Integer... params) {
			// params[0] is the signed step in pixels and must be nonzero, because its absolute
			// value is used as a divisor.
			int times;
			//每次移动的步长
			int divi=Math.abs(params[0]);
			//计算移动的次数，要杜绝遗漏尾巴的问题
			if(maxHeight%divi ==0){
				// The step count is maxHeight divided by the step, rounded up, so a full run
				// always covers the whole range. With maxHeight 510 and step 20, 510%20 is 10,
				// which gives 26 steps and 520px; the extra steps are clamped in onProgressUpdate.
				times = maxHeight/Math.abs(params[0]);
			}else{
				times = maxHeight/divi+1;
			}
			for(int i=0;i<times;i++){
				//每隔n ms，修改高度一次
				publishProgress(params[0]);
				try {
					// The pause in milliseconds equals the step size, so a step of 20 waits 20ms
					// between moves.
					Thread.sleep(divi);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		//ui线程，更新ui操作
		@Override
		protected void onProgressUpdate(Integer... values) {
			// A negative step stops at -maxHeight and a positive one stops at 0, so the steps that
			// remain after reaching a bound leave the margin unchanged.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
			//限制在 -maxHeight~0 之间
			if(values[0]<0){layoutParams.topMargin=Math.max(layoutParams.topMargin+values[0], -maxHeight);}
			else{layoutParams.topMargin=Math.min(layoutParams.topMargin+values[0], 0);}
			// This goes through the override, so the title shift and fades follow each animation
			// step.
			setLayoutParams(layoutParams);
			//回调滚动距离
			callTopMaginInterface(layoutParams.topMargin);
			super.onProgressUpdate(values);
		}
	}

	/**
	 * @Title: focusClicked
	 * @Description: 聚焦线条的处理，有展开效果，也有缩小效果
	 * @param state:当前状态（是否缩小，分为-1,0,1）
	 */
	public void focusClicked(int state){
		// state uses the values returned by getIsHidding; 0 (resting mid-way) starts no animation.
		switch(state){
		case -1://缩小状态，展开
			new AsynMove().execute(20);
			break;
		case 1://展开状态，缩小
			new AsynMove().execute(-20);
			break;
		default:
			break;
		}
	}

	/**
	 * @Title: getIsHidding
	 * @Description: 获取面板上数据信息显示的状态
	 * @return state:当前状态（是否缩小，是否增大，分为-1,0,1）
	 */
	public int getIsHidding(){
		RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams) getLayoutParams();
		int state=0;

		// 1 means fully expanded at margin 0, -1 means fully collapsed at -maxHeight, and any
		// other margin gives 0.
		if(layoutParams.topMargin==0){state=1;}
		if(layoutParams.topMargin==-maxHeight){state=-1;}

		return state;
	}


	/**
	 * @Title: dip2px
	 * @Description: 像素的互相转换
	 * @param context 上下文
	 * return 返回像素值
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 255dp at
		// density 1.5 gives 382.5 + 0.5, which becomes 383.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * @Title: setDatas
	 * @Description: 存储数据
	 * @param nowSpeedString：当前速度
	 * @param mileageString：行程
	 * @param averageSpeedString：平均速度
	 * @param timeString:时间
	 */
	public void setDatas(String nowSpeedString, String mileageString, String averageSpeedString, String timeString){

		//控件：面板中间隐藏状态下的标题内容
		if(riding_title_hidden_text!=null){riding_title_hidden_text.setText(nowSpeedString);}

		//控件：面板中间数据
		if(riding_now_speed!=null){riding_now_speed.setText(nowSpeedString);}

		//控件：里程
		if(riding_distance_text!=null){riding_distance_text.setText(mileageString);}

		//控件：平均速度
		if(riding_average_speed_text!=null){riding_average_speed_text.setText(averageSpeedString);}

		//控件：时间
		if(riding_time_text!=null){riding_time_text.setText(timeString);}
	}

	/**
	 * @Title: setSpeedDatas
	 * @Description: 存储 速度 的数据
	 * @param nowSpeedString：当前速度
	 */
	public void setSpeedDatas(String nowSpeedString){

		//控件：面板中间隐藏状态下的标题内容
		if(riding_title_hidden_text!=null){riding_title_hidden_text.setText(nowSpeedString);}

		//控件：面板中间数据
		if(riding_now_speed!=null){riding_now_speed.setText(nowSpeedString);}
	}

	/**
	 * @Title: setMileDatas
	 * @Description: 存储 里程 的数据
	 * @param mileageString：行程
	 */
	public void setMileDatas(String mileageString){

		//控件：里程
		if(riding_distance_text!=null){riding_distance_text.setText(mileageString);}
	}

	/**
	 * @Title: setAverageSpeedDatas
	 * @Description: 存储 平均速度 的数据
	 * @param averageSpeedString：平均速度
	 */
	public void setAverageSpeedDatas(String averageSpeedString){

		//控件：平均速度
		if(riding_average_speed_text!=null){riding_average_speed_text.setText(averageSpeedString);}

	}

	/**
	 * @Title: setTimeDatas
	 * @Description: 存储 时间 的数据
	 * @param timeString:时间
	 */
	public void setTimeDatas(String timeString){

		//控件：时间
		if(riding_time_text!=null){riding_time_text.setText(timeString);}
	}

	/**
	 * @Title: setSeekBarProgress
	 * @Description: 设置圆圈比例的方法
	 * @param progress：比例
	 */
	public void setSeekBarProgress(int progress){
		// Unlike the text setters, this one has no null check, so it relies on init having found
		// the SeekArc.
		riding_now_speed_seekbar.setProgress(progress);
	}


}
