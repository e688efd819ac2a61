/*
 * ConstraintLayout that also acts as a Checkable, showing one of two background drawables for its
 * checked state. setChecked and toggle both store the flag and swap the background to match.
 */
package top.draverex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import top.draverex.fakegps.R;

/**
 * 可以选中的ConstraintLayout
 */
public class CheckableConstraintLayout extends ConstraintLayout implements Checkable {
    //记录是否被选中
    public boolean checked = false;

    /**
     * 构造方法
     *
     * @param context context
     * @param attrs   attrs
     */
    public CheckableConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Only this two-argument constructor exists, the one layout inflation uses; the view
        // starts unchecked with the normal background.
        super(context, attrs);
        //默认的背景
        setBackgroundResource(R.drawable.bg_plan_normal);
    }

    @Override
    public final boolean isChecked() {
        //返回是否被选中
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {//选中启用选中背景
            setBackgroundResource(R.drawable.bg_plan_selected);
        } else {//没选中启用非选中背景
            setBackgroundResource(R.drawable.bg_plan_normal);
        }
    }

    @Override
    public final void toggle() {
        // toggle swaps the background itself instead of calling setChecked, so an override of
        // setChecked does not see toggles.
        checked = !checked;
        if (checked) {//选中状态启用背景
            setBackgroundResource(R.drawable.bg_plan_selected);
        } else {//未选中启用背景
            setBackgroundResource(R.drawable.bg_plan_normal);
        }
    }
}
