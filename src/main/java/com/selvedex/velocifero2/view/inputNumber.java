/*
 * A stepper view in which two tappable views move an integer shown in an editable field by a fixed
 * step, clamped between a min and max read from XML attributes. Each click goes through onClick,
 * which rereads the field, steps and clamps the value, then hands it to updateValue, which writes
 * the text and tells the listener. The direction flag and the enable attribute decide when a
 * button is switched off at a bound and switched back on after a change of direction.
 */
package com.selvedex.velocifero2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selvedex.velocifero2.R;

public class inputNumber extends LinearLayout implements View.OnClickListener {
    private View left_text, right_text;
    /**
     * Starts at 0 and serves as the base whenever the field's text cannot be parsed.
     */
    private int currentNumber;

    private EditText input_edit;
    private int max;
    private int min;
    private int step;
    private Boolean enable;
    private inputNumberListener minputNumberListener = null;


    private int default_value;

    /**
     * True until a right click and set back by a left click, so the opposite button is re-enabled
     * only when the direction changes.
     */
    private boolean flag = true;

    public inputNumber(Context context) {
        this(context, null);
    }

    public inputNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public inputNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.input_number, this, false);

        TypedArray a = initArrts(context, attrs);
        addView(view);
        initView(view);
        initEvent();

        // Index 0 is the default-value attribute; without it the field keeps the layout's own
        // text.
        if (a.hasValue(0)) {
            input_edit.setText(String.valueOf(default_value));
        }
        a.recycle();


    }

    private TypedArray initArrts(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.inputNumber);
        // Attributes are read by their position in the styleable; max and min both default to 0,
        // so if neither is set every click lands on 0.
        max = a.getInt(2, 0);
        min = a.getInt(3, 0);

        step = a.getInt(4, 1);
        enable = a.getBoolean(1, true);

        default_value = a.getInt(0, 0);
        return a;

    }

    private void initView(View view) {
        left_text = view.findViewById(R.id.left_text);
        right_text = view.findViewById(R.id.right_text);
        input_edit = (EditText) view.findViewById(R.id.input_edit);
    }

    private void initEvent() {
        left_text.setOnClickListener(this);
        right_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The value is reread from the field on every click, so text typed by hand becomes the
        // base for the step. On empty or non-numeric text the last value is kept as the base.
        try {
            currentNumber = Integer.parseInt(input_edit.getText().toString());
        } catch (NumberFormatException e) {
            // keep the last value of currentNumber
        }
        switch (v.getId()) {
            case R.id.left_text:
                if (!flag) {
                    right_text.setEnabled(enable);
                    Log.i("main", "1");
                    flag = true;
                }
                // Example: min 0, step 3, field "2": 2 - 3 = -1 is clamped to 0, and the minus
                // button is set to !enable.
                currentNumber -= step;
                if (currentNumber < min) {
                    currentNumber = min;
                    left_text.setEnabled(!enable);
                }
                updateValue();
                Log.i("hahasa", "left" + currentNumber + "step=" + step);
                break;
            case R.id.right_text:
                currentNumber += step;
                if (flag) {
                    left_text.setEnabled(enable);
                    Log.i("main", "2");
                    flag = false;
                }
                // Example: max 10, step 3, field "9": 9 + 3 = 12 is clamped to 10.
                if (currentNumber > max) {
                    currentNumber = max;
                    right_text.setEnabled(!enable);
                }

                updateValue();


                Log.i("hahasa", "right" + currentNumber + "step=" + step);


                break;

        }
    }

    /**
     * Called only from onClick, so the listener hears stepped values but not text that was typed
     * or set through setEditNumber.
     */
    private void updateValue() {
        input_edit.setText(String.valueOf(currentNumber));
        if (null != minputNumberListener) {
            minputNumberListener.onInputnumber(currentNumber);
        }
    }

    public void setOninputNumberListener(inputNumberListener listener) {
        this.minputNumberListener = listener;
    }

    public interface inputNumberListener {
        void onInputnumber(int number);
    }

    /**
     * Only the text changes; currentNumber picks the value up on the next click's parse.
     */
    public void setEditNumber(int number) {
        input_edit.setText(String.valueOf(number));

    }

}
