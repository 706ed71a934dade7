/*
 * Dialog helpers plus number formatting. alertBottomWheelOption lists TypeBean names in a bottom
 * dialog and reports the tapped row. alertTimerPicker reports the chosen date as a formatted
 * string. doubleTrans drops the fraction of whole numbers.
 */
package com.garrenex.android.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.example.factory.model.card.main.TypeBean;
import com.lvfq.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 底部选项列表、日期选择、数字显示
 */
public class Util {

    public interface OnWheelViewClick {
        void onClick(View view, int position);
    }

    public interface TimerPickerCallBack {
        void onTimeSelect(String date);
    }

    /**
     * 底部弹出 TypeBean 名称列表，点击后回调其位置
     */
    public static void alertBottomWheelOption(Context context, List<TypeBean> list, final OnWheelViewClick click) {
        List<String> names = new ArrayList<>();
        for (TypeBean bean : list) {
            // Names are copied in list order, so the reported position is also the index into
            // list.
            names.add(bean.getName());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(listView).create();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is closed first, then the tapped row's position is passed on.
            dialog.dismiss();
            click.onClick(view, position);
        });
        dialog.show();
        // Gravity is applied to the window after show, placing the list at the bottom of the
        // screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * 日期选择，结果按 format 格式化后回调
     */
    public static void alertTimerPicker(Context context, TimePickerView.Type type, final String format, final TimerPickerCallBack callBack) {
        TimePickerView pickerView = new TimePickerView(context, type);
        pickerView.setTime(new Date());
        pickerView.setCyclic(false);
        pickerView.setCancelable(true);
        pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Formatted with the caller's pattern and the default locale: for example, pattern
                // yyyy-MM-dd gives 1990-05-06 for 6 May 1990.
                callBack.onTimeSelect(new SimpleDateFormat(format, Locale.getDefault()).format(date));
            }
        });
        pickerView.show();
    }

    /**
     * 整数不显示小数点：125.0 -> "125"，12.5 -> "12.5"
     */
    public static String doubleTrans(double num) {
        // rint equals num only for whole values. Infinities are excluded, and NaN fails the
        // equality, so both fall through to give Infinity or NaN. For example, -3.0 gives -3.
        if (num == Math.rint(num) && !Double.isInfinite(num)) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }
}
