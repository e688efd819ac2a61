/*
 * On-screen joystick that draws a base circle, four edge arrows and a knob, clamps the knob inside
 * a circle around the centre and reports angle and power to an OnJoystickMoveListener. A
 * touch-down starts a thread that posts notifyListener to the UI thread every 200 ms, so reports
 * continue while the finger holds still. Releasing after repeated full-power, same-direction
 * reports leaves the knob in place and the thread running; any other release, or a cancel,
 * recentres the knob, interrupts the thread and sends one last report.
 */
package top.draverex.widget;

import app.listener.OnJoystickMoveListener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class JoystickView extends View implements Runnable {

    /**
     * Reports go only to this listener; with none set, touches move the knob but start no thread.
     */
    public OnJoystickMoveListener listener;

    //画笔
    public static final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    //摇杆的大小
    public float rKnob;
    /**
     * rKnob, half the shorter side, sizes the drawn base circle; rChanged is the drawn knob
     * radius; rPivot, a quarter of the shorter side, is both the clamp radius and the 100% power
     * distance.
     */
    public float rChanged;
    public float rPivot;
    /**
     * Shared by every instance and reset between arrows; onDraw resets it last, so the next draw
     * starts from an empty path.
     */
    public static final Path arrowPath = new Path();
    public float knobX;
    public float knobY;
    public float centerX;
    public float centerY;
    /**
     * Last computed angle; getAngle reads it to pick -180 or 180 straight down, and getDirection
     * maps it to a sector.
     */
    public int angle;
    public int lastPower;
    public int lastDirection;
    /**
     * Count consecutive reports at power 99 or more and in an unchanged direction; at least two
     * such reports in a row make a count reach 1, which is what the release check in onTouchEvent
     * looks for.
     */
    public int fullPowerCount;
    public int sameDirectionCount;
    /**
     * Created unstarted here; a Thread cannot be restarted, so each touch-down makes a new one.
     */
    public Thread thread;

    public JoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.knobX = 0.0F;
        this.knobY = 0.0F;
        this.centerX = 0.0F;
        this.centerY = 0.0F;
        this.angle = 0;
        this.lastPower = 0;
        this.lastDirection = 0;
        this.fullPowerCount = 0;
        this.sameDirectionCount = 0;
        this.thread = new Thread(this);

        // 摇杆移动范围底部
        basePaint.setColor(436207616);

        // 摇杆本身
        knobPaint.setColor(-1728053248);

        // 指示箭头
        arrowPaint.setColor(1711276032);
    }

    public static void notifyListener(JoystickView view) {
        OnJoystickMoveListener moveListener = view.listener;
        if (moveListener != null) {
            int newAngle = view.getAngle();
            int power = view.getPower();
            // The direction is not passed on; the call runs for its effect on lastDirection and
            // sameDirectionCount and must follow getPower, because it reads the lastPower that
            // getPower just set.
            view.getDirection();
            moveListener.onMove(newAngle, power);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec);
        // Mode 0 is UNSPECIFIED, which falls back to 200 px; the smaller side then makes a square,
        // e.g. width 600 exact and height 400 at most gives 400 by 400.
        int height = 200;
        if (width == 0) {
            width = 200;
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != 0) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }

        width = Math.min(width, height);
        this.setMeasuredDimension(width, width);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both coordinates use the width, relying on the square size from onMeasure; for w = 400
        // the knob starts at (200, 200) with rPivot and rChanged 100 and rKnob 200.
        this.knobX = (float)this.getWidth() * 0.5F;
        this.knobY = (float)this.getWidth() * 0.5F;
        w = Math.min(w, h);
        this.rPivot = 0.25F * (float)w;
        this.rChanged = this.rPivot;
        this.rKnob = (float)w * 0.5F;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        // The centre is only set here, so a touch before the first draw measures from (0, 0).
        this.centerX = (float)width * 0.5F;
        this.centerY = (float)height * 0.5F;
        canvas.drawCircle(this.centerX, this.centerY, this.rKnob, basePaint);

        Path path = arrowPath;
        // Each arrow is a triangle 20 px wide whose tip sits 10 px from an edge, pointing outward;
        // this one points up.
        path.moveTo(this.centerX - 10.0F, 30.0F);
        path.lineTo(this.centerX + 10.0F, 30.0F);
        path.lineTo(this.centerX, 10.0F);
        canvas.drawPath(path, arrowPaint);

        path.reset();
        path.moveTo(this.centerX - 10.0F, (float)height - 30.0F);
        path.lineTo(this.centerX + 10.0F, (float)height - 30.0F);
        path.lineTo(this.centerX, (float)height - 10.0F);
        canvas.drawPath(path, arrowPaint);

        path.reset();
        path.moveTo(30.0F, this.centerY - 10.0F);
        path.lineTo(30.0F, this.centerY + 10.0F);
        path.lineTo(10.0F, this.centerY);
        canvas.drawPath(path, arrowPaint);

        path.reset();
        path.moveTo((float)width - 30.0F, this.centerY - 10.0F);
        path.lineTo((float)width - 30.0F, this.centerY + 10.0F);
        path.lineTo((float)width - 10.0F, this.centerY);
        canvas.drawPath(path, arrowPaint);

        path.reset();
        canvas.drawCircle(this.knobX, this.knobY, this.rChanged, knobPaint);
    }

    //手指触碰
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        //将摇杆移动到指定位置
        this.knobX = event.getX();
        this.knobY = event.getY();

        //求出摇杆中心与触碰点的距离
        float dx = this.knobX - this.centerX;
        float dy = this.knobY - this.centerY;
        double distance = Math.sqrt((dx * dx + dy * dy));

        //如果摇杆中心与触碰点的距离，大于摇杆移动范围的半径
        if (distance > (double)rPivot) {
            // Scales the offset down to length rPivot along the same ray: centre (200, 200),
            // rPivot 100 and a touch at (400, 200) give distance 200 and knob x = 200 * 100 / 200
            // + 200 = 300.
            this.knobX = (float)((this.knobX - this.centerX) * this.rPivot / distance + this.centerX);
            this.knobY = (float)((this.knobY - this.centerY) * this.rPivot / distance + this.centerY);
        }

        //重绘摇杆的位置
        this.invalidate();

        //手指离开摇杆
        // A gesture that a parent cancels ends the same way, whatever the lock.
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP && (this.fullPowerCount < 1 || this.sameDirectionCount < 1)) {
            //复位摇杆的位置
            this.knobX = this.centerX;
            // Recentring before the last report makes it read angle 0 and power 0, which
            // getDirection treats as the rest position.
            this.knobY = this.centerY;
            //关闭回调线程
            this.thread.interrupt();
            if (this.listener != null) {
                //回调摇杆的情况
                int newAngle = this.getAngle();
                int power = this.getPower();
                this.getDirection();
                this.listener.onMove(newAngle, power);
            }
        }

        // Any earlier thread is interrupted before a fresh one starts, so the old reporter ends at
        // its next check; the immediate report gives the touch-down position without waiting 200
        // ms.
        if (this.listener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            Thread current = this.thread;
            if (current != null && current.isAlive()) {
                this.thread.interrupt();
            }

            this.thread = new Thread(this);
            this.thread.start();
            if (this.listener != null) {
                int newAngle = this.getAngle();
                int power = this.getPower();
                this.getDirection();
                this.listener.onMove(newAngle, power);
            }
        }

        return true;
    }

    /** A detached view reports nothing more, so its thread ends. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.thread.interrupt();
    }

    public void setOnJoystickMoveListener(OnJoystickMoveListener moveListener) {
        this.listener = moveListener;
    }

    /**
     * 0 is straight up and angles grow clockwise to ±180 straight down; 57.2957795 converts
     * radians to degrees. With offsets (dx, dy): (50, -50) gives -45 + 90 = 45, (50, 50) gives
     * 135, (-50, -50) gives -45 and (-50, 50) gives -135.
     */
    private int getAngle() {
        //触碰点在中心右侧
        if (this.knobX > this.centerX) {
            if (this.knobY < this.centerY) {
                return this.angle = (int)(Math.atan((this.knobY - this.centerY) / (this.knobX - this.centerX)) * 57.2957795 + 90.0);
            }
            if (this.knobY > this.centerY) {
                return this.angle = (int)(Math.atan((this.knobY - this.centerY) / (this.knobX - this.centerX)) * 57.2957795) + 90;
            }
            this.angle = 90;
            return 90;
        } else if (this.knobX < this.centerX) {
            if (this.knobY < this.centerY) {
                return this.angle = (int)(Math.atan((this.knobY - this.centerY) / (this.knobX - this.centerX)) * 57.2957795 - 90.0);
            }
            if (this.knobY > this.centerY) {
                return this.angle = (int)(Math.atan((this.knobY - this.centerY) / (this.knobX - this.centerX)) * 57.2957795) - 90;
            }
            this.angle = -90;
            return -90;
        } else if (this.knobY <= this.centerY) {
            this.angle = 0;
            return 0;
        } else {
            if (this.angle < 0) {
                this.angle = -180;
                return -180;
            } else {
                this.angle = 180;
                return 180;
            }
        }
    }

    private int getDirection() {
        // At rest, with power 0 and angle 0, the direction is 0 and the sector math is skipped.
        if (this.lastPower == 0 && this.angle == 0) {
            if (this.lastDirection == 0) {
                ++this.sameDirectionCount;
            } else {
                this.sameDirectionCount = 0;
            }

            this.lastDirection = 0;
            return 0;
        }

        int current = this.angle;
        int degrees;
        // Rewrites the angle as degrees counterclockwise from the right: up 0 becomes 90, left -90
        // becomes 180, down ±180 becomes 270, right 90 becomes 0 and 135 becomes 315.
        if (current <= 0) {
            degrees = current * -1 + 90;
        } else if (current <= 90) {
            degrees = 90 - current;
        } else {
            degrees = 360 - (current - 90);
        }

        // 每45度一个方向，共8个方向
        degrees += 22;
        // Adding 22 centres each 45-degree sector on its axis, giving 1 right, 3 up, 5 left and 7
        // down; e.g. 45 + 22 = 67 gives 67 / 45 + 1 = 2, and values from 338 reach 9 and wrap to
        // 1.
        int direction = degrees / 45 + 1;
        if (direction > 8) {
            direction = 1;
        }

        if (this.lastDirection == direction) {
            ++this.sameDirectionCount;
        } else {
            this.sameDirectionCount = 0;
        }

        this.lastDirection = direction;
        return direction;
    }

    private int getPower() {
        double distance = Math.sqrt((this.knobY - this.centerY) * (this.knobY - this.centerY) + (this.knobX - this.centerX) * (this.knobX - this.centerX));
        // Percent of rPivot: distance 50 with rPivot 100 gives 50; the clamp in onTouchEvent keeps
        // it at about 100 at most.
        int power = (int)(distance * 100.0 / (double)this.rPivot);
        if (this.lastPower >= 99 && power >= 99) {
            ++this.fullPowerCount;
        } else {
            this.fullPowerCount = 0;
        }

        this.lastPower = power;
        return power;
    }

    @Override
    public final void run() {
        // Exits when interrupted, either at this check or through the InterruptedException from
        // sleep, which clears the flag, so the loop must break there.
        while(!Thread.interrupted()) {
            // post moves the listener call and all the field updates onto the UI thread, where
            // touch handling also runs.
            this.post(() -> notifyListener(this));

            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                break;
            }
        }

    }
}
