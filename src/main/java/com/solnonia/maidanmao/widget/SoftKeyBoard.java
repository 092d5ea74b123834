/*
 * Builds an on-screen keyboard of 33 TextView keys and reports presses through KeyDownListener.
 * Each key's tag equals its child index, and the keys are laid out in four rows sized from the
 * screen. Keys 0 to 25 show one of three 26-entry character sets, 26 and 27 hold "," and ".", and
 * 28 to 32 are shift, delete, mode, space and finish. onClick dispatches on the tag: character
 * keys report their current text and pop up a short-lived preview. Keys 28 and 30 rewrite labels
 * through changeStatus, changeNumber and changeKeyBoard, which share the two next-state enum
 * fields.
 */
package com.solnonia.maidanmao.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnonia.maidanmao.R;

import java.util.Locale;

public class SoftKeyBoard extends ViewGroup  implements View.OnClickListener {
    /**
     * Each set has 26 entries mapped by index onto children 0 to 25; the letter order fills rows
     * of 10, 9 and 7, matching the row breaks at indices 10 and 19 in onLayout.
     */
    private String[] abc = {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h", "j", "k", "l", "z", "x", "c", "v", "b", "n", "m"};
    private String[] number =  {"1","2","3","4","5","6","7","8","9","0","~","!","@","#","%","`","&","*","?","(",")","-","_",":",";","/"};
    private String[] other = {"1","2","3","4","5","6","7","8","9","0","<",">","+","=","÷","^","'","[","]","\\","|","\"","$","￥","{","}"};
    private final int POP_DELAY_TIME = 300;
    /**
     * For a 1080 by 1920 screen the board is 1080 by 640, one key width is 1080*3/40 = 81 and one
     * key height is 640*2/13 = 98.
     */
    private int mBoardPerWidth = 0;
    private int mBoardPerHeight = 0;
    private int mBoardHeight = 0;
    private int mBoadrWidth = 0;
    /**
     * NORNAM covers every character key, including comma and period.
     */
    public enum KeyType{NORNAM,SPACE,DELETE,FINISH};



    private KeyDownListener mKeyDownListener;

    public SoftKeyBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public SoftKeyBoard(Context context) {
        this(context, null);
    }

    public SoftKeyBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        mBoadrWidth = getResources().getDisplayMetrics().widthPixels;
        mBoardHeight = getResources().getDisplayMetrics().heightPixels/3;
        // A full row is 13 1/6 key widths (ten keys, nine one-third gaps and a one-sixth margin),
        // about 0.99 of the screen width with the 3/40 factor.
        mBoardPerWidth = (int) (mBoadrWidth*3f/40);
        // Four rows plus five half-row gaps make 6.5 key heights, so each key is 2/13 of the board
        // height.
        mBoardPerHeight = (int) ((float) mBoardHeight*2/13);

        // Creates 28 white keys; the last two get no text here and receive "," and "." once all
        // children exist.
        for (int i = 0; i < abc.length+2; i++) {
            TextView view = new TextView(getContext());
            if(i<abc.length){
                view.setText(abc[i]);
            }
            view.setTextColor(Color.parseColor("#464646"));
            view.setGravity(Gravity.CENTER);
            view.getPaint().setTextSize(mBoardPerWidth*2/3);
            view.setBackgroundResource(R.drawable.sr_keyboard_round_white);
            // The tag equals the child index, and both onClick and onLayout rely on that
            // numbering.
            view.setTag(i);
            view.setClickable(true);
            view.setOnClickListener(this);
            addView(view, new LayoutParams(mBoardPerWidth, mBoardPerHeight));
        }

        // Three gray function keys with tags 28 to 30, each 1 2/3 key widths wide, so shift and
        // delete fill row three beside its seven letters.
        for (int i = 0; i < 3; i++) {
            TextView view = new TextView(getContext());
            view.setTag(abc.length+2+i);
            view.setTextColor(Color.parseColor("#464646"));
            view.getPaint().setTextSize(mBoardPerWidth*2/3);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundResource(R.drawable.sr_keyboard_round_gray);
            view.setOnClickListener(this);
            view.setClickable(true);
            addView(view, new LayoutParams(mBoardPerWidth+mBoardPerWidth/2+mBoardPerWidth/6, mBoardPerHeight));
        }
        TextView view = new TextView(getContext());
        view.setTextColor(Color.parseColor("#464646"));
        view.getPaint().setTextSize(mBoardPerWidth*2/3);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setTag(abc.length+5);
        view.setOnClickListener(this);
        view.setClickable(true);
        addView(view, new LayoutParams(mBoardPerWidth*5, mBoardPerHeight));

        TextView finish = new TextView(getContext());
        finish.setTag(abc.length+6);
        finish.setTextColor(Color.WHITE);
        finish.getPaint().setTextSize(mBoardPerWidth*2/3);
        finish.setGravity(Gravity.CENTER);
        finish.setText("完成");
        finish.setClickable(true);
        finish.setOnClickListener(this);
        finish.setBackgroundResource(R.drawable.sr_keyboard_round_finish);
        // A width of 3 key widths makes the bottom row total the same 13 1/6 units as the top row.
        addView(finish, new LayoutParams(mBoardPerWidth*2+mBoardPerWidth/2+mBoardPerWidth/3+mBoardPerWidth/6, mBoardPerHeight));

        ((TextView)getChildAt(abc.length+0)).setText(",");
        ((TextView)getChildAt(abc.length+1)).setText(".");
        ((TextView)getChildAt(abc.length+2)).setText(stringImage(R.mipmap.ic_abc_lower));
        ((TextView)getChildAt(abc.length+3)).setText(stringImage(R.mipmap.ic_abc_delete));
        ((TextView)getChildAt(abc.length+4)).setText("123");
        ((TextView)getChildAt(abc.length+5)).setText("空格");

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured from their fixed LayoutParams sizes so onLayout can read their
        // measured widths; the board's own size comes from the screen-based fields, not from the
        // parent's specs.
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(mBoadrWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mBoardHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions depend only on the fixed key sizes, so layout is redone only when the board's
        // frame changes.
        if (!changed) return;
        int current_x = 0, current_y = 0;
        for (int i = 0; i < abc.length; i++) {
            // Row one starts at a one-sixth margin, row two is indented by 5/6 of a key width, and
            // row three by 13/6 to leave room for the shift key.
            if (i == 0 || i == 10 || i == 19) {
                if (i == 0){
                    current_y = current_y + mBoardPerHeight/2;
                    current_x = mBoardPerWidth/6;
                }else{
                    if(i==10) current_x =mBoardPerWidth/3+mBoardPerWidth/2;
                    if(i==19) current_x =mBoardPerWidth/3+mBoardPerWidth/2+mBoardPerWidth+mBoardPerWidth/3;
                    // Each new row sits one key height plus a half-height gap below the last,
                    // giving tops at 0.5, 2, 3.5 and 5 key heights.
                    current_y = current_y + mBoardPerHeight/2 + mBoardPerHeight;
                }
            }
            this.getChildAt(i).layout(current_x, current_y, current_x + mBoardPerWidth, current_y + mBoardPerHeight);
            // Advance by one key plus a one-third gap; with 81-pixel keys, consecutive letters
            // start 81 + 27 = 108 pixels apart.
            current_x = current_x + mBoardPerWidth/3 + mBoardPerWidth;
        }
        // Shift sits at the left margin of row three and borrows child 29's measured size, which
        // equals its own because all three gray keys share one size.
        this.getChildAt(abc.length+2).layout(mBoardPerWidth/6, current_y, mBoardPerWidth/6+this.getChildAt(abc.length+3).getMeasuredWidth(), this.getChildAt(abc.length + 3).getMeasuredHeight()+current_y);
        this.getChildAt(abc.length+3).layout(current_x, current_y, this.getChildAt(abc.length + 4).getMeasuredWidth() + current_x, this.getChildAt(abc.length + 4).getMeasuredHeight()+current_y);
        // Bottom row, left to right: mode key, comma, space, period and finish, separated by
        // one-third gaps.
        current_y = current_y + mBoardPerHeight/2+mBoardPerHeight;
        this.getChildAt(abc.length + 4).layout(mBoardPerWidth/6, current_y, mBoardPerWidth/6+this.getChildAt(abc.length + 4).getMeasuredWidth(), this.getChildAt(abc.length+4).getMeasuredHeight()+current_y);
        current_x = mBoardPerWidth/6+this.getChildAt(abc.length + 4).getMeasuredWidth()+mBoardPerWidth/3;
        this.getChildAt(abc.length + 0).layout(current_x, current_y, current_x + mBoardPerWidth, current_y + mBoardPerHeight);
        current_x = current_x + mBoardPerWidth/3 + mBoardPerWidth;
        this.getChildAt(abc.length + 5).layout(current_x, current_y, this.getChildAt(abc.length + 5).getMeasuredWidth() + current_x, mBoardPerHeight + current_y);
        current_x = current_x + mBoardPerWidth/3 + this.getChildAt(abc.length + 5).getMeasuredWidth();
        this.getChildAt(abc.length+1).layout(current_x, current_y, current_x+mBoardPerWidth, current_y + mBoardPerHeight);
        current_x = current_x + mBoardPerWidth/3 + mBoardPerWidth;
        this.getChildAt(abc.length+6).layout(current_x, current_y, this.getChildAt(abc.length + 6).getMeasuredWidth() + current_x, mBoardPerHeight + current_y);

    }

    /**
     * Returns a one-character builder whose character is drawn as the drawable, so an icon can
     * serve as a key label; ImageSpan draws within the bounds, so they are set to the intrinsic
     * size.
     */
    private SpannableStringBuilder stringImage(int bitmapResourse){
        Drawable drawable =getResources().getDrawable(bitmapResourse);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("1");
        ssb.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//将图片放在第0到第1的位置
        return ssb;
    }

    @Override
    public void onClick(View view) {
        // The case values are the fixed tags 28 to 32 and hold only while abc has 26 entries;
        // every other tag is a character key.
        switch ((Integer)view.getTag()) {
            case 32:
                inputFinish();
                break;
            case 28:
                changeStatus();
                break;
            case 29:
                delete();
                break;
            case 30:
                changeNumber();
                break;
            case 31:
                space();
                break;
            default:
                showPop(view);
                break;
        }
    }

    /**
     * Both fields hold the mode the next press switches to, not the current one; the start values
     * mean lowercase letters are showing.
     */
    private UpperStatus mNextUpperStatus = UpperStatus.UPPER;
    private NumberStatus mNextNumberStatus = NumberStatus.NUMBER;
    private void showPop(View view) {
        // The reported text is the key's current label, so shifted letters and symbols arrive
        // exactly as shown.
        if (mKeyDownListener != null) mKeyDownListener.keyDown(KeyType.NORNAM,((TextView)view).getText().toString());
        if (mPopupWindow.isShowing()) mPopupWindow.dismiss();
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        int hight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        TextView mPopTextView = new TextView(getContext());
        mPopTextView.setText(((TextView)view).getText().toString());
        mPopTextView.getPaint().setTextSize(width/2);
        mPopTextView.setBackgroundResource(R.drawable.bg_keyboard_pop);
        mPopTextView.setGravity(Gravity.CENTER);
        mPopTextView.setMinWidth(width);
        mPopTextView.setTextColor(Color.WHITE);
        mPopTextView.setMinHeight(width);

        int[] local = new int[2];
        view.getLocationInWindow(local);
        mPopupWindow.setContentView(mPopTextView);
        // Centers the 48dp bubble over the key and lifts it by its height plus 16dp; at density 3
        // with 81-pixel keys, a key at (100, 1500) gives x = 100 - 72 + 40 = 68 and y = 1500 - 144
        // - 48 = 1308.
        mPopupWindow.showAtLocation(view, Gravity.LEFT | Gravity.TOP, local[0] - width/2 + mBoardPerWidth/2, local[1] - width - hight);
        // Cancelling before reposting restarts the timer, so during rapid typing the preview stays
        // until 300 ms after the last press.
        removeCallbacks(mRunnable);
        postDelayed(mRunnable, POP_DELAY_TIME);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if(mPopupWindow.isShowing()) mPopupWindow.dismiss();
        }
    };

    private PopupWindow mPopupWindow;
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending dismiss and closes the popup so it does not outlive the board's
        // window.
        removeCallbacks(mRunnable);
        if (mPopupWindow.isShowing()) mPopupWindow.dismiss();
    }


    private void inputFinish() {
        if(mKeyDownListener!=null) mKeyDownListener.keyDown(KeyType.FINISH,"");
    }

    private void space() {
        if(mKeyDownListener!=null) mKeyDownListener.keyDown(KeyType.SPACE,"");
    }

    private void delete() {
        if(mKeyDownListener!=null) mKeyDownListener.keyDown(KeyType.DELETE,"");
    }

    /**
     * Going back to letters always restores lowercase and resets the shift state, so an uppercase
     * setting is lost after a visit to the symbol sets.
     */
    private void changeNumber() {
        if (mNextNumberStatus == NumberStatus.NUMBER){
            ((TextView)getChildAt(30)).setText("abc");
            ((TextView)getChildAt(28)).setText("<>+");
            mNextNumberStatus = NumberStatus.ABC;
            mNextUpperStatus = UpperStatus.NUMBER_OTHER;
            changeKeyBoard(MarkType.NUMBER);
        }else {
            ((TextView)getChildAt(30)).setText("123");
            ((TextView)getChildAt(28)).setText(stringImage(R.mipmap.ic_abc_lower));
            mNextNumberStatus = NumberStatus.NUMBER;
            changeKeyBoard(MarkType.ABC);
            mNextUpperStatus = UpperStatus.UPPER;
        }
    }

    /**
     * In letter mode key 28 toggles case; in symbol mode it switches between the number and other
     * sets, and its label names the set it leads to. Example: from lowercase, one press shows
     * uppercase with the upper icon, and a second press returns to lowercase.
     */
    private void changeStatus() {
        if (mNextUpperStatus == UpperStatus.UPPER){
            ((TextView)getChildAt(28)).setText(stringImage(R.mipmap.ic_abc_upper));
            mNextUpperStatus = UpperStatus.LOWER;
            changeKeyBoard(MarkType.UPPERABC);
        }else if (mNextUpperStatus == UpperStatus.LOWER){
            ((TextView)getChildAt(28)).setText(stringImage(R.mipmap.ic_abc_lower));
            mNextUpperStatus = UpperStatus.UPPER;
            changeKeyBoard(MarkType.ABC);
        }else if(mNextUpperStatus == UpperStatus.NUMBER_OTHER){
            ((TextView)getChildAt(28)).setText("~!@");
            mNextUpperStatus = UpperStatus.NUMBER_NORMAL;
            changeKeyBoard(MarkType.OHTER);
        }else {
            ((TextView)getChildAt(28)).setText("<>+");
            mNextUpperStatus = UpperStatus.NUMBER_OTHER;
            changeKeyBoard(MarkType.NUMBER);
        }
    }

    /**
     * Overwrites the labels of children 0 to 25 from the chosen set; Locale.ROOT keeps uppercasing
     * the same on every device locale.
     */
    private void changeKeyBoard(MarkType type){
        String[] strs = null;
        if (type == MarkType.ABC || type == MarkType.UPPERABC){
            strs =  abc;
        }else if (type == MarkType.NUMBER){
            strs = number;
        }else if(type == MarkType.OHTER){
            strs = other;
        }
        for (int i = 0; i < strs.length;  i++) {
            if (type == MarkType.UPPERABC)
                ((TextView)getChildAt(i)).setText(strs[i].toUpperCase(Locale.ROOT));
            else
                ((TextView)getChildAt(i)).setText(strs[i]);
        }
    }
    private enum UpperStatus{UPPER,LOWER,NUMBER_NORMAL,NUMBER_OTHER}
    private enum NumberStatus{ABC,NUMBER}
    private enum MarkType{ABC,UPPERABC,NUMBER,OHTER}

    public void setKeyDownListener(KeyDownListener keyDownListener) {
        mKeyDownListener = keyDownListener;
    }

    /**
     * content is the key label for NORNAM and an empty string for SPACE, DELETE and FINISH.
     */
    public interface KeyDownListener{
        void keyDown(KeyType keyType, String content);
    }
}
