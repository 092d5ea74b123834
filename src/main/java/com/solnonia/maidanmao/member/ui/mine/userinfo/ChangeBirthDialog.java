/*
 * Birthday picker dialog built from three number wheels, where each wheel's item index maps
 * straight to a value: year = 1900 + index, month = index + 1 and day = index + 1. The dialog
 * listens to every wheel. A year or month change rebuilds the day adapter when the month length
 * differs, and each change or finished scroll resizes the texts so the selected one is larger.
 * Confirm reports the three values as strings through OnBirthListener, and both buttons close the
 * dialog.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solnonia.commmon.widget.wheel.adapters.AbstractWheelTextAdapter;
import com.solnonia.commmon.widget.wheel.views.OnWheelChangedListener;
import com.solnonia.commmon.widget.wheel.views.OnWheelScrollListener;
import com.solnonia.commmon.widget.wheel.views.WheelView;
import com.solnonia.maidanmao.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 生日设置：年、月、日三个滚轮，日数随年月(闰年)变化。确定时回调 onClick(年, 月, 日)，如 "1990", "1", "5"。
 */
public class ChangeBirthDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener {

    /**
     * Index 0 of the year wheel; a current year of Y gives Y - 1899 items.
     */
    private static final int START_YEAR = 1900;
    /**
     * Text sizes for the selected item and for the others; they are also handed to every
     * NumberAdapter.
     */
    private int maxsize = 18;
    private int minsize = 14;

    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;

    private NumberAdapter yearAdapter;
    private NumberAdapter monthAdapter;
    private NumberAdapter dayAdapter;

    private OnBirthListener onBirthListener;

    public ChangeBirthDialog(Context context) {
        super(context);
        // The title feature must be requested before setContentView, so this call has to stay
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_change_birth);
        initView();
    }

    public void setBirthdayListener(OnBirthListener onBirthListener) {
        this.onBirthListener = onBirthListener;
    }

    /**
     * 默认选中今天
     */
    private void initView() {
        wvYear = (WheelView) findViewById(R.id.birth_year);
        wvMonth = (WheelView) findViewById(R.id.birth_month);
        wvDay = (WheelView) findViewById(R.id.birth_day);
        findViewById(R.id.birth_sure).setOnClickListener(this);
        findViewById(R.id.birth_cancel).setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added here and subtracted again for the month
        // wheel index.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The last argument is the starting index, which is the current year counted from 1900.
        yearAdapter = new NumberAdapter(getContext(), START_YEAR, year, year - START_YEAR);
        wvYear.setVisibleItems(5);
        wvYear.setViewAdapter(yearAdapter);
        wvYear.setCurrentItem(year - START_YEAR);

        monthAdapter = new NumberAdapter(getContext(), 1, 12, month - 1);
        wvMonth.setVisibleItems(5);
        wvMonth.setViewAdapter(monthAdapter);
        wvMonth.setCurrentItem(month - 1);

        // The day wheel is sized to the current month, so it starts with 28 to 31 entries.
        dayAdapter = new NumberAdapter(getContext(), 1, getDays(year, month), day - 1);
        wvDay.setVisibleItems(5);
        wvDay.setViewAdapter(dayAdapter);
        wvDay.setCurrentItem(day - 1);

        // Listeners are added after the first selections, so setting today's date does not call
        // onChanged.
        wvYear.addChangingListener(this);
        wvMonth.addChangingListener(this);
        wvDay.addChangingListener(this);
        wvYear.addScrollingListener(this);
        wvMonth.addScrollingListener(this);
        wvDay.addScrollingListener(this);
    }

    private int getDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time fields, and the day is fixed at 1 so the month cannot
        // roll over. getDays(2000, 2) returns 29 and getDays(1900, 2) returns 28.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int getYear() {
        return START_YEAR + wvYear.getCurrentItem();
    }

    private int getMonth() {
        return wvMonth.getCurrentItem() + 1;
    }

    /**
     * 年或月变化时按当月天数重建日滚轮，原来的日超出时选最后一天
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A change on the day wheel cannot alter the month length, so only year and month changes
        // are checked.
        if (wheel != wvDay) {
            int days = getDays(getYear(), getMonth());
            if (days != dayAdapter.getItemsCount()) {
                // Keeps the old day when it fits and otherwise takes the last day. For example,
                // day 31 (index 30) moving to a 30-day month gives index 29, the 30th.
                int dayIndex = Math.min(wvDay.getCurrentItem(), days - 1);
                // A new adapter is needed because NumberAdapter fixes its list when it is built.
                dayAdapter = new NumberAdapter(getContext(), 1, days, dayIndex);
                wvDay.setViewAdapter(dayAdapter);
                wvDay.setCurrentItem(dayIndex);
            }
        }
        setTextviewSize(wheel);
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        setTextviewSize(wheel);
    }

    /**
     * 选中项用大字，其余用小字
     */
    private void setTextviewSize(WheelView wheel) {
        NumberAdapter adapter = (NumberAdapter) wheel.getViewAdapter();
        // The selected text is matched against every view the adapter reports. The numbers in one
        // adapter are unique, so only the views showing the selected value get the large size.
        String currentText = adapter.getItemText(wheel.getCurrentItem()).toString();
        for (View view : adapter.getTestViews()) {
            TextView textView = (TextView) view;
            textView.setTextSize(currentText.equals(textView.getText().toString()) ? maxsize : minsize);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel, or confirm without a listener, only closes the dialog.
        if (v.getId() == R.id.birth_sure && onBirthListener != null) {
            onBirthListener.onClick(String.valueOf(getYear()), String.valueOf(getMonth()),
                    String.valueOf(wvDay.getCurrentItem() + 1));
        }
        dismiss();
    }

    /**
     * 从 min 到 max 的数字
     */
    private class NumberAdapter extends AbstractWheelTextAdapter {

        private List<String> list = new ArrayList<>();

        /**
         * Fills the list from min to max inclusive, so getItemsCount is max - min + 1. currentItem
         * goes to the superclass together with the two text sizes.
         */
        NumberAdapter(Context context, int min, int max, int currentItem) {
            super(context, TEXT_VIEW_ITEM_RESOURCE, 0, currentItem, maxsize, minsize);
            for (int i = min; i <= max; i++) {
                list.add(String.valueOf(i));
            }
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return list.get(index);
        }
    }

    /**
     * Receives year, month and day as decimal strings with no zero padding; month and day start at
     * 1.
     */
    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }
}
