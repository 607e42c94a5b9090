/*
 * Shows a row of six station action buttons that slide in and out, plus two buttons that show the
 * chosen start and destination stations. setHeight must run first: it derives the button size and
 * builds all the animations, and popup does nothing until it has. popup stores the line and
 * station index and refreshes the favorite icon. Once per show, it slides every button in with a
 * random delay. hide slides them out, and the end of each hide animation collapses its button to
 * zero width. Clicks go to the registered listener with a type code, and the favorite button also
 * toggles the stored favorite.
 */
package com.sellanix.daegu.subway;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellanix.daegu.data.Utils;
import com.sellanix.daegu.subway.info.StationsData;
import com.sellanix.daegu.subway.resolution.MyFont;

import java.util.Random;

public class StationPopup extends LinearLayout {

	private Context mContext;
	private Button mStartButton;
	private Button mDestButton;

	/**
	 * Indexed by the type codes FAVORIT to DEST, so a button's array index is the type passed to
	 * the listener.
	 */
	private Button mPopupButtonList[];

	private static final int POPUP_BUTTON_COUNT = 6;

	public static final int FAVORIT = 0;
	public static final int TIME = 1;
	public static final int INFO = 2;
	public static final int MAP = 3;
	public static final int START = 4;
	public static final int DEST = 5;
	/**
	 * SELECT_START and SELECT_DEST are never array indexes; only the start and destination name
	 * buttons send them.
	 */
	public static final int SELECT_START = 6;
	public static final int SELECT_DEST = 7;
	
	
	/**
	 * type is one of the codes above. For codes 0-5 the other two arguments are the popup's
	 * current line and station index. For SELECT_* they are the line and index stored by
	 * setStartName/setDestName.
	 */
	interface IStationPopupListener {
		void onPopUpClick(int type, int line, int index);
	}

	/**
	 * Receives every click; while it is null, all buttons ignore clicks.
	 */
	private IStationPopupListener mIStationPopupListener;
	/**
	 * Station the popup currently targets, set by popup and sent with each action click.
	 */
	private int mLine;
	private int mIndex;
	/**
	 * -1 means no start station has been set yet; setStartName replaces it, and the name button,
	 * popup and hide all check for it.
	 */
	private int mSelectStartLine = -1;
	private int mSelectStartIndex = -1;
	private int mSelectDestLine = -1;
	private int mSelectDestIndex = -1;
	
	/**
	 * Finds the clicked button by identity in the array and reports its index as the type; nothing
	 * is reported when no listener is set.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mIStationPopupListener != null) {
				for (int i = 0; i < mPopupButtonList.length; i++) {
					if (v == mPopupButtonList[i]) {
						mIStationPopupListener.onPopUpClick(i, mLine, mIndex);
						// The listener is told first and the favorite is flipped afterwards, so
						// during the callback the stored favorite still has its old value.
						if (i == FAVORIT) {
							setFavoriteState();
						}
						break;
					}
				}
			}
		}
	};

	/**
	 * Looks up the station name at mLine/mIndex, removes it from the stored favorites if present
	 * or adds it if not, and switches the icon to match.
	 */
	private void setFavoriteState() {
		String value = StationsData.GetInstance().getLineList(mLine).get(mIndex).getName();
		final boolean isExist = Utils.GetInstance(mContext).isExistFavorite(value);
		if (isExist) {
			Utils.GetInstance(mContext).removeFavorite(value);
			mPopupButtonList[FAVORIT].setBackgroundResource(R.drawable.favorit_selector_off);
			Log.d("jinwon", "Change to OFF");
		} else {
			Utils.GetInstance(mContext).addFavorite(value);
			mPopupButtonList[FAVORIT].setBackgroundResource(R.drawable.favorit_selector_on);
			Log.d("jinwon", "Change to on ON");
		}

	}

	/**
	 * Sets the icon from the stored state without changing that state; any exception thrown during
	 * the lookup leaves the icon as it was.
	 */
	private void setFavoriteDrawable() {
		try {
			String value = StationsData.GetInstance().getLineList(mLine).get(mIndex).getName();
			final boolean isExist = Utils.GetInstance(mContext).isExistFavorite(value);
			
			if (isExist) {
				mPopupButtonList[FAVORIT].setBackgroundResource(R.drawable.favorit_selector_on);
				Log.d("jinwon", "Select On");
			} else {
				mPopupButtonList[FAVORIT].setBackgroundResource(R.drawable.favorit_selector_off);
				Log.d("jinwon", "Select Off");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shared by all three constructors: inflates the layout into this view, collects the buttons
	 * and creates empty animation arrays that setHeight fills later.
	 */
	private void init(Context context) {
		mContext = context;

		inflate(mContext, R.layout.station_popup, this);
		mPopupButtonList = new Button[POPUP_BUTTON_COUNT];
		mPopupButtonList[FAVORIT] = (Button) findViewById(R.id.favorit);
		mPopupButtonList[TIME] = (Button) findViewById(R.id.time);
		mPopupButtonList[INFO] = (Button) findViewById(R.id.info);
		mPopupButtonList[MAP] = (Button) findViewById(R.id.map);
		mPopupButtonList[START] = (Button) findViewById(R.id.start);
		mPopupButtonList[DEST] = (Button) findViewById(R.id.dest);
		
		mStartButton = (Button) findViewById(R.id.startName);
		mDestButton = (Button) findViewById(R.id.destName);
		
		mDestButton.setTypeface(MyFont.NanumFont);
		mStartButton.setTypeface(MyFont.NanumFont);

		mShowTranslateAnimationList = new TranslateAnimation[POPUP_BUTTON_COUNT];
		mHideTranslateAnimationList = new TranslateAnimation[POPUP_BUTTON_COUNT];

		mRandom = new Random();

		// Action buttons start invisible; popup makes them visible.
		for (int i = 0; i < mPopupButtonList.length; i++) {
			mPopupButtonList[i].setVisibility(View.INVISIBLE);
		}
		
		
		mStartButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mIStationPopupListener != null) {
					// Taps are ignored until setStartName has stored a station.
					if (mSelectStartIndex == -1) {
						return;
					}
					
					mIStationPopupListener.onPopUpClick(SELECT_START, mSelectStartLine, mSelectStartIndex);
				}
			}
		});
		
		mDestButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mIStationPopupListener != null) {
					if (mSelectDestIndex == -1) {
						return;
					}
					
					mIStationPopupListener.onPopUpClick(SELECT_DEST, mSelectDestLine, mSelectDestIndex);
				}
			}
		});
	}

	public StationPopup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public StationPopup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StationPopup(Context context) {
		super(context);
		init(context);
	}

	
	public void setStartName(String name, int line, int index) {
		mStartButton.setText(name);
		if (line == 0) {
			mStartButton.setBackgroundResource(R.drawable.select_one_selector);
		} else if (line == 1) {
			mStartButton.setBackgroundResource(R.drawable.select_two_selector);
		} else if(line == 2) {
			mStartButton.setBackgroundResource(R.drawable.select_three_selector);
		}
		
		mStartButton.setVisibility(View.VISIBLE);
		mStartButton.startAnimation(selectStartStationAnimation);
		mSelectStartLine = line;
		mSelectStartIndex = index;
		
	}
	
	/**
	 * Works the same as setStartName, for the destination button.
	 */
	public void setDestName(String name, int line, int index) {
		mDestButton.setText(name);
		
		if (line == 0) {
			mDestButton.setBackgroundResource(R.drawable.select_one_selector);
		} else if (line == 1) {
			mDestButton.setBackgroundResource(R.drawable.select_two_selector);
		} else if(line == 2) {
			mDestButton.setBackgroundResource(R.drawable.select_three_selector);
		}
		
		mDestButton.setVisibility(View.VISIBLE);
		mDestButton.startAnimation(selectDestStationAnimation);
		mSelectDestLine = line;
		mSelectDestIndex = index;
		
	}
	
	
	
	public void setIStationPopupListener(IStationPopupListener iStationPopupListener) {
		this.mIStationPopupListener = iStationPopupListener;
	}

	/**
	 * Derives the button size as one eleventh of the given height, so 1100 px gives 100. It then
	 * builds every animation and sizes all the buttons to that square. Later calls return at once,
	 * so the first call fixes the size.
	 */
	public void setHeight(int height) {
		// Animations are created only once
		if (mShowTranslateAnimationList[0] != null)
			return;

		mBtnSize = height / 11;

		selectDestStationAnimation= new TranslateAnimation(mBtnSize, 0, 0, 0);
		selectDestStationAnimation.setDuration(200);
		selectDestStationAnimation.setFillAfter(true);

		selectStartStationAnimation = new TranslateAnimation(mBtnSize, 0, 0, 0);
		selectStartStationAnimation.setDuration(200);
		selectStartStationAnimation.setFillAfter(true);
		
		// hide clears the right margin, which shifts the button right by one button width.
		// Starting at -mBtnSize keeps it where it stood, and it then glides over.
		selectHideStartStationAnimation = new TranslateAnimation(-mBtnSize, 0, 0, 0);
		selectHideStartStationAnimation.setDuration(200);
		selectHideStartStationAnimation.setFillAfter(true);
		selectHideStartStationAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		
		selectHideDestStationAnimation = new TranslateAnimation(-mBtnSize, 0, 0, 0);
		selectHideDestStationAnimation.setDuration(200);
		selectHideDestStationAnimation.setFillAfter(true);
		selectHideDestStationAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		
		// Each action button gets its own show and hide animation, so their random start offsets
		// can differ.
		for (int i = 0; i < mShowTranslateAnimationList.length; i++) {
			mHideTranslateAnimationList[i] = new TranslateAnimation(0, mBtnSize,
					0, 0);
			mHideTranslateAnimationList[i].setDuration(200);
			mHideTranslateAnimationList[i].setFillAfter(true);
			mHideTranslateAnimationList[i]
					.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationEnd(Animation animation) {

							// Finds which button finished by matching the animation object against
							// the array. It then hides that button and sets its width to 0, so it
							// takes no space in the row.
							for (int i = 0; i < mHideTranslateAnimationList.length; i++) {
								if (mHideTranslateAnimationList[i] != animation)
									continue;

								// Collapse the hidden button to zero width
								Log.d("SUNGUK", "onAnimationEnd " + i);
								mPopupButtonList[i].setVisibility(View.INVISIBLE);
								ViewGroup.LayoutParams layoutParams = mPopupButtonList[i]
										.getLayoutParams();
								
								layoutParams.width = 0;
								mPopupButtonList[i].setLayoutParams(layoutParams);
								
							}
							
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationStart(Animation animation) {
						}
					});

			mShowTranslateAnimationList[i] = new TranslateAnimation(mBtnSize, 0,
					0, 0);
			mShowTranslateAnimationList[i].setDuration(200);
			mShowTranslateAnimationList[i].setFillAfter(true);
		}

		// FAVORIT to MAP sit directly in this LinearLayout, so their params are LinearLayout
		// params; START and DEST each sit inside a RelativeLayout and are handled by the next
		// loop.
		for (int i = 0; i < START; i++) {
			LayoutParams layoutParams = (LayoutParams) mPopupButtonList[i]
					.getLayoutParams();

			layoutParams.width = mBtnSize;
			layoutParams.height = mBtnSize;

			mPopupButtonList[i].setLayoutParams(layoutParams);
		}

		for (int i = START; i < mPopupButtonList.length; i++) {
			RelativeLayout layout = (RelativeLayout) mPopupButtonList[i]
					.getParent();

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPopupButtonList[i]
					.getLayoutParams();

			layoutParams.width = mBtnSize;
			layoutParams.height = mBtnSize;

			mPopupButtonList[i].setLayoutParams(layoutParams);

			layout.setLayoutParams((LayoutParams) layout.getLayoutParams());
		}
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mStartButton.getLayoutParams();

		layoutParams.width = mBtnSize;
		layoutParams.height = mBtnSize;
		// This one-button right margin is cleared in hide and restored in popup.
		layoutParams.rightMargin = mBtnSize;
		mStartButton.setLayoutParams(layoutParams);
		
		layoutParams = (RelativeLayout.LayoutParams) mDestButton.getLayoutParams();

		layoutParams.width = mBtnSize;
		layoutParams.height = mBtnSize;
		layoutParams.rightMargin = mBtnSize;
		mDestButton.setLayoutParams(layoutParams);
	}

	private Random mRandom;

	private TranslateAnimation mShowTranslateAnimationList[];
	private TranslateAnimation mHideTranslateAnimationList[];
	private TranslateAnimation selectStartStationAnimation;
	private TranslateAnimation selectHideStartStationAnimation;
	private TranslateAnimation selectDestStationAnimation;
	private TranslateAnimation selectHideDestStationAnimation;
	

	/**
	 * Zero until setHeight runs.
	 */
	private int mBtnSize = 0;

	/**
	 * True between popup and hide; it stops repeated popup calls from replaying the slide-in.
	 */
	private boolean mIsShow = false;

	/**
	 * Stores the station and refreshes the favorite icon on every call, even while the popup is
	 * shown, so tapping another station changes the target without replaying animations. It
	 * returns early if setHeight has not run.
	 */
	public void popup(int line, int index) {
		if (mShowTranslateAnimationList[0] == null) {
			return;
		}

		mLine = line;
		mIndex = index;
		setFavoriteDrawable();
		

		if (mIsShow == true)
			return;
		mIsShow = true;

		for (int i = 0; i < mPopupButtonList.length; i++) {
			mPopupButtonList[i].setVisibility(View.VISIBLE);

			Log.d("SUNGUK", " test : " + mShowTranslateAnimationList[i] + " "
					+ mRandom);
			// A random delay of 0 to 349 ms per button makes the buttons arrive staggered.
			mShowTranslateAnimationList[i].setStartOffset(mRandom.nextInt(350));
			
			mPopupButtonList[i].startAnimation(mShowTranslateAnimationList[i]);
			mPopupButtonList[i].setOnClickListener(onclick);

			ViewGroup.LayoutParams layoutParams = mPopupButtonList[i]
					.getLayoutParams();
			
			// Restores the width that the end of the hide animation set to 0.
			layoutParams.width = mBtnSize;
			mPopupButtonList[i].setLayoutParams(layoutParams);
			
			// A name button reuses the show animation of the matching action button, so both slide
			// in together.
			if (i == START && mSelectStartLine != -1) {
				RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mStartButton.getLayoutParams();

				layoutParams2.width = mBtnSize;
				layoutParams2.height = mBtnSize;
				layoutParams2.rightMargin = mBtnSize;
				mStartButton.setLayoutParams(layoutParams2);
				mStartButton.startAnimation(mShowTranslateAnimationList[i]);	
			} else if (i == DEST && mSelectDestLine != -1) {
				RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mDestButton.getLayoutParams();

				layoutParams2.width = mBtnSize;
				layoutParams2.height = mBtnSize;
				layoutParams2.rightMargin = mBtnSize;
				mDestButton.setLayoutParams(layoutParams2);
				mDestButton.startAnimation(mShowTranslateAnimationList[i]);
			}
		}
	}

	/**
	 * Starts the slide-out; each button is made invisible and collapsed only when its hide
	 * animation ends.
	 */
	public void hide() {

		if (mIsShow == false)
			return;

		mIsShow = false;
		
		for (int i = 0; i < mPopupButtonList.length; i++) {
			// One offset per button, shared with its name button so both leave together.
			int offset = mRandom.nextInt(350);
			mHideTranslateAnimationList[i].setStartOffset(offset);
			
			mPopupButtonList[i].startAnimation(mHideTranslateAnimationList[i]);
			if (i == START && mSelectStartLine != -1) {
				RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mStartButton.getLayoutParams();
				
				layoutParams2.rightMargin = 0;
				mStartButton.setLayoutParams(layoutParams2);
				selectHideStartStationAnimation.setStartOffset(offset);
				mStartButton.startAnimation(selectHideStartStationAnimation);
			} else if (i == DEST && mSelectDestLine != -1) {
				RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mDestButton.getLayoutParams();
				
				layoutParams2.rightMargin = 0;
				mDestButton.setLayoutParams(layoutParams2);
				selectHideDestStationAnimation.setStartOffset(offset);
				mDestButton.startAnimation(selectHideDestStationAnimation);
			}
		}
	}
}
