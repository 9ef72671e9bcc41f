/*
 * Builds a notification banner (close button, tinted message box, optional remote icon and text)
 * inside this FrameLayout, slides it in, fades it out and then detaches it. createView runs once
 * per instance: it records the parent, calls getView to build the child tree and to set mWidth,
 * mHeight and mHeightAddCount, then hands the tree to setView. setView adds the tree on the main
 * thread and starts the animation. When the fade ends, remove clears every image and background
 * and detaches this view from the stored parent.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.galvetia.appc.sdk.android.common.AppImages;
import jp.co.galvetia.appc.sdk.android.entity.Message;

/**
 * 装飾されたお知らせ画面を表示する.<br>
 */
public final class AppCMessageView extends FrameLayout {

	private final int _MP = ViewGroup.LayoutParams.MATCH_PARENT;
	private final int _WC = ViewGroup.LayoutParams.WRAP_CONTENT;

	/**
	 * Set by createView. remove clears it, so a second remove hits a null parent and its exception
	 * is swallowed there.
	 */
	private ViewGroup mParentView;

	public AppCMessageView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * ImageButtonやImageViewのImageと背景を剥がす。
	 * すべてのChildもImageを剥がす。
	 */
	private static final void clearImage(View parent){
		// Clears the view's drawable, then its background. It then recurses depth-first, so the
		// whole subtree under the view loses its images.
		if(parent instanceof ImageButton){
			((ImageButton) parent).setImageDrawable(null);
		}else if(parent instanceof ImageView){
			((ImageView) parent).setImageDrawable(null);
		}
		parent.setBackgroundDrawable(null);
		if(parent instanceof ViewGroup){
		    ViewGroup child = (ViewGroup) parent;
			int count = child.getChildCount();
			for(int i = 0; i<count ; i++){
				clearImage(child.getChildAt(i));
		    }
		 }
	}
	/**
	 * 通知View削除.<br>
	 */
	void remove(){
		// Every failure in this sequence is caught and ignored, so callers never see an exception
		// from here.
		try {
			setVisibility(GONE);
			clearImage(this);
			mParentView.removeView(this);
			mParentView = null;
		} catch (Exception e) {
		}
	}

	/**
	 * Set on the first createView; any later call returns this view without building or animating
	 * again.
	 */
	private boolean mCreatedFlag = false;
	private void setIcon(final Context context, final ImageView icon, final String imgUrl, final int size){
		// The Handler is created on the calling thread, which needs a Looper. getView calls this
		// on the main thread, so the decoded bitmap is set on the UI thread.
		final Handler handler = new Handler();
		new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					// Loading and resizing to a size-by-size bitmap happen off the UI thread. On
					// any exception the icon simply stays empty.
					final Bitmap bitmap = AppImages.resizeBitmapToSpecifiedSizeDrawable(AppImages.getBitmap(imgUrl, true, context), size, size, 10);
					handler.post(new Runnable(){
						@Override
						public void run() {
							icon.setImageBitmap(bitmap);
						}
					});
				}catch(Exception e){
				}
			}
		}).start();
	}

	/**
	 * Banner width, computed by getView from the display as 80% of its height in landscape or its
	 * width in portrait.
	 */
	int mWidth;
	/**
	 * One fifth of mWidth. It is also the close button's side length.
	 */
	int mHeight;
	/**
	 * Message length divided by 10, at least 1. It scales the slide-in distance.
	 */
	int mHeightAddCount;

	private void setView(final View view, final int duration){
		// A new HandlerThread is started for each call, and its only task posts the real work back
		// to the main looper.
		HandlerThread bgHandlerThread = new HandlerThread("BGThread");
		bgHandlerThread.start();
	    Handler bgHandler = new Handler(bgHandlerThread.getLooper());
	    bgHandler.post(new Runnable() {
	        public void run() {
	        	Handler uiHandler = new Handler(Looper.getMainLooper());
	        	uiHandler.post(new Runnable() {

					@Override
					public void run() {
						// Banner width is mWidth and its height wraps its content. It sits
						// horizontally centred with 20px above and below.
						FrameLayout.LayoutParams params = new LayoutParams(mWidth, _WC);
						params.gravity = Gravity.CENTER_HORIZONTAL;
						params.setMargins(0, 20, 0, 20);
						addView(view, params);
						setVisibility(VISIBLE);
						AnimationSet action = new AnimationSet(true);
						// Starts mHeight*mHeightAddCount pixels above its place. Example: mWidth
						// 864 gives mHeight 172, and a 35-char message gives a count of 3, so it
						// slides from -516 to 0 over 500 ms.
						Animation aTranslate = new TranslateAnimation(0, 0, mHeight * -1 * mHeightAddCount, 0);
						aTranslate.setDuration(500);
						aTranslate.setFillEnabled(true);
						aTranslate.setFillAfter(true);
						action.addAnimation(aTranslate);
						AlphaAnimation aAlpha = AppImages.getAnimation(1.0f, 0.0f, 1000);
						// Fill-after keeps the view transparent after the fade until remove runs.
						aAlpha.setFillEnabled(true);
						aAlpha.setFillAfter(true);
						//duration秒+1秒後にフェードアウト
						aAlpha.setStartOffset(duration * 1000 + 1000);
						aAlpha.setAnimationListener(new AnimationAbstract() {
							@Override
							public void onAnimationEnd(Animation a) {
								//通知View削除
					        	Handler uiHandler = new Handler(Looper.getMainLooper());
					        	// Removal is posted rather than done inside the listener, so the
					        	// view is not detached while its animation callback is still
					        	// running.
					        	uiHandler.post(new Runnable() {
					        		@Override
					        		public void run() {
					        			AppCMessageView.this.remove();
					        		}
					        	});
							}
						});
						action.addAnimation(aAlpha);
						startAnimation(action);
					}
	        	});
	        }
	    });
	}

	/**
	 * 通知View生成.
	 * @param parentView 親View
	 * @param message メッセージ
	 */
	public AppCMessageView createView(ViewGroup parentView, Message message){
		return createView(parentView, message, null, null);
	}

	/**
	 * 通知View生成.
	 * @param parentView 親View
	 * @param message メッセージ
	 * @param title 題名
	 * @param iconUrl アイコンURL
	 */
	public AppCMessageView createView(ViewGroup parentView, Message message, String title, String iconUrl){
		if(mCreatedFlag){
			//二重Create禁止
			return this;
		}else{
			mCreatedFlag = true;
		}
		setVisibility(INVISIBLE);
		mParentView = parentView;
		// Builds the tree and, as a side effect, sets the size fields that setView reads.
		View view = getView(message.msg, message.skinColor, message.textColor, title, iconUrl);
		setView(view, message.duration);
		return this;
	}

	public View getView(String message, String skinColor, String textColor, String title, String iconUrl){
		Context context = getContext();
		//背景色
		int skin = AppImages.parseColor(skinColor, "black");
		int alpha = 255;
		// A 9-char "#AARRGGBB" skin supplies its alpha byte separately. For example, "#80000000"
		// gives 0x80 = 128. Any other form, or a parse failure, keeps 255.
		if(!TextUtils.isEmpty(skinColor) && skinColor.length() == 9 && skinColor.startsWith("#")){
			//透過率抜き出し
			try{
				alpha = Integer.parseInt(skinColor.substring(1, 3), 16);
			}catch(Exception e){
			}
		}
		//文字色
		int text = AppImages.parseColor(textColor, "white");
		//横向きか
		boolean landscape = false;
		//端末横幅取得
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		// The context must be an Activity, otherwise this cast throws.
		int orientation = ((Activity) context).getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			//横向き
			landscape = true;
		}
		if(landscape){
			mWidth = (int)(disp.getHeight() * 0.8f);
		}else{
			mWidth = (int)(disp.getWidth() * 0.8f);
		}
		mHeight = mWidth / 5;
		mHeightAddCount = message.length() / 10;
		mHeightAddCount = (mHeightAddCount > 0 ? mHeightAddCount : 1);
		int imageButtonSize = (int)(mHeight * 1.0f);
		int innerPadding = 20;
		int halfPadding = innerPadding / 2;
		//----------------------------------------
		//ボタンとフレーム
		//----------------------------------------
		//購読エリア
		LinearLayout subscribeArea = new LinearLayout(context);
		subscribeArea.setOrientation(LinearLayout.HORIZONTAL);
		//閉じるボタン
		FrameLayout linkEntryAreaBetween = new FrameLayout(context) ;
		ImageView closeButton = new ImageView(context);
		closeButton.setImageBitmap(AppImages.getBitmap(24, false, context));
		int closePadding = (int)(imageButtonSize * 0.1f);
		closeButton.setPadding(closePadding, closePadding, closePadding, closePadding);
		ImageView closeButtonBackground = new ImageView(context);
		Bitmap closeBg = AppImages.getBitmap(25, false, context);
		BitmapDrawable drawable = new BitmapDrawable(closeBg);
		// The drawable is tinted with the skin colour and given the extracted alpha. The message
		// background below gets the same treatment.
		drawable.setColorFilter(skin, Mode.SRC_ATOP);
		drawable.setAlpha(alpha);
		closeButtonBackground.setBackgroundDrawable(drawable);
		linkEntryAreaBetween.addView(closeButtonBackground);
		linkEntryAreaBetween.addView(closeButton);
		//閉じるボタン挿入
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageButtonSize, imageButtonSize);
		// The 20px right margin separates the close button from the message box.
		lp.setMargins(0, 0, halfPadding * 2, 0);
		lp.gravity = Gravity.CENTER_VERTICAL;
		subscribeArea.addView(linkEntryAreaBetween, lp);
		//メッセージエリア
		FrameLayout messageArea = new FrameLayout(context);
		Bitmap bg = AppImages.getBitmap(23, false, context);
		drawable = new BitmapDrawable(bg);
		drawable.setColorFilter(skin, Mode.SRC_ATOP);
		drawable.setAlpha(alpha);
		messageArea.setBackgroundDrawable(drawable);
		//メッセージ領域
		LinearLayout messageLayout = new LinearLayout(context);
		messageLayout.setOrientation(LinearLayout.HORIZONTAL);
		messageLayout.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
		// The icon appears only for a non-empty URL. It is 60% of the button size and loads
		// asynchronously through setIcon.
		if(!TextUtils.isEmpty(iconUrl)){
			//アイコン表示
			ImageView icon = new ImageView(context);
			//アイコン
			int size = (int)(imageButtonSize * 0.6f);
			setIcon(context, icon, iconUrl, size);
			LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(_WC, _WC);
			iconLayoutParams.setMargins(0, halfPadding, halfPadding, 0);
			iconLayoutParams.gravity = Gravity.TOP;
			messageLayout.addView(icon, iconLayoutParams);
		}
		//メッセージ
		TextView messageTextView = new TextView(context);
		String realMessage = message;
		if(!TextUtils.isEmpty(title)){
			// A non-empty title becomes the first line, above the message.
			realMessage = title + "\n" + message;
		}
		messageTextView.setText(realMessage);
		//OSのフォントスケール対応
		messageTextView.setTextSize(18);
		float fontSize = Settings.System.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE, 1);
		// getTextSize returns pixels already scaled by the system font scale, so dividing by that
		// scale cancels it. Example: scale 1.3 at density 2 turns 18sp into 46.8px, which becomes
		// 36px.
		messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextView.getTextSize() / fontSize);
		messageTextView.setTextColor(text);
		messageTextView.setPadding(0, 0, 0, 0);
		//メッセージエリアサイズ.FP
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(_MP, _WC);
		// Weight 1 lets the text take the width left over after the icon.
		layoutParams.weight = 1;
		// Without an icon the text gets a 20px left margin instead.
		layoutParams.setMargins((TextUtils.isEmpty(iconUrl) ? 20 : 0), 0, 0, 0);
		messageLayout.addView(messageTextView, layoutParams);
		FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(_MP, _MP);
		//メッセージ領域挿入
		messageArea.addView(messageLayout, frameLayout);
		//メッセージエリアサイズ.FP
		LinearLayout.LayoutParams messageAreaParams = new LinearLayout.LayoutParams(_MP, _WC);
		subscribeArea.addView(messageArea, messageAreaParams);
		return subscribeArea;
	}

    /**
     * Empty defaults let the fade listener override only onAnimationEnd.
     */
    abstract class AnimationAbstract implements Animation.AnimationListener {
		@Override public void onAnimationRepeat(Animation animation) {}
		@Override public void onAnimationStart(Animation animation) {}
    }
}
