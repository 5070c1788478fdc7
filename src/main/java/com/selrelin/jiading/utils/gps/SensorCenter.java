package com.selrelin.jiading.utils.gps;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Derives a compass heading from accelerometer and magnetometer data and passes it to the listener
 * when it changes enough.
 */
public class SensorCenter {
    private SensorManager sensorManager;
    private Context context;
    // 上一次变化的方向
    private double lastDirection = 0;
    // 重力
    private float[] accelerValues = new float[3];
    // 地磁
    private float[] magneticValues = new float[3];
    // 触发更新的最小角度变化
    private double updateChangeValue = 0.1;
    // 上一次更新的时间
    private long lastUpdateTime;
    // 多长时间更新一次
    private double updateChangeTime = 0;
    private int axisX;
    private int axisY;

    public SensorCenter(Context context) {
        this.context = context;
        lastDirection = 0;
    }

    /**
     * register must run before unregister. Gyroscope events are received but ignored.
     */
    public void register() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                SensorManager.SENSOR_DELAY_UI);
        // The screen rotation is read once here, so a later rotation does not change the axis
        // mapping until register runs again.
        initIn();
    }

    private void initIn() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenRotation = windowManager.getDefaultDisplay().getRotation();
        axisX = SensorManager.AXIS_X;
        axisY = SensorManager.AXIS_Y;

        // The axes are remapped per rotation so the heading follows the top of the screen, not the
        // device's natural top.
        switch (screenRotation) {
            case Surface.ROTATION_0:
                break;
            case Surface.ROTATION_90:
                axisX = SensorManager.AXIS_Y;
                axisY = SensorManager.AXIS_MINUS_X;
                break;
            case Surface.ROTATION_180:
                axisX = SensorManager.AXIS_MINUS_X;
                axisY = SensorManager.AXIS_MINUS_Y;
                break;
            case Surface.ROTATION_270:
                axisX = SensorManager.AXIS_MINUS_Y;
                axisY = SensorManager.AXIS_X;
                break;
            default:
                break;
        }
    }

    public void setUpdateChangeValue(double updateChangeValue) {
        this.updateChangeValue = updateChangeValue;
    }

    /**
     * 至少间隔多少毫秒更新变化
     *
     * @param updateChangeTime 单位毫秒
     */
    public void setUpdateChangeTime(int updateChangeTime) {
        this.updateChangeTime = updateChangeTime;
    }

    private double getAngle() {
        // 旋转矩阵，用来保存磁场和加速度的数据
        float r[] = new float[9];
        // 使用SensorManager根据加速度和地磁数据计算手机的旋转矩阵r[]，不需要倾斜矩阵
        SensorManager.getRotationMatrix(r, null, accelerValues, magneticValues);
        // 按屏幕方向重新映射后的旋转矩阵
        float[] R = new float[9];
        float[] values = new float[3];
        // 根据屏幕的旋转方向重新映射坐标系
        SensorManager.remapCoordinateSystem(r, axisX, axisY, R);
        // values[0] 为绕Z轴的方位角
        SensorManager.getOrientation(R, values);
        //SensorManager.getOrientation计算的结果单位全部都是弧度制，必须要转化成度数。
        double degree = Math.toDegrees(values[0]);
        // Normalises the azimuth to [0, 360), e.g. -90 becomes 270.
        return degree < 0 ? degree + 360 : degree;
    }

    public void unregister() {
        // Exceptions are caught, e.g. when register never set sensorManager.
        try {
            sensorManager.unregisterListener(sensorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            int sensorType = event.sensor.getType();
            switch (sensorType) {
                // The heading is recomputed only on accelerometer events, using the latest
                // magnetic values, which are zeros until the first magnetic event.
                case Sensor.TYPE_ACCELEROMETER:
                    for (int i = 0; i < 3; i++) {
                        accelerValues[i] = event.values[i];
                    }
                    if (onChangeListener != null) {
                        double angle = getAngle();
                        // The raw difference is compared, so a move from 359.9 to 0.1 counts as a
                        // 359.8 change.
                        if (Math.abs(lastDirection - angle) > updateChangeValue) {
                            // updateChangeTime 0 disables throttling. lastDirection changes only
                            // when a value is reported.
                            if (updateChangeTime == 0 || (System.currentTimeMillis() -
                                    lastUpdateTime) > updateChangeTime) {
                                lastUpdateTime = System.currentTimeMillis();
                                onChangeListener.onChange(angle);
                                lastDirection = angle;
                            }
                        }
                    }
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    for (int i = 0; i < 3; i++) {
                        magneticValues[i] = event.values[i];
                    }
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    break;
            }
        }
    };
    private OnChangeListener onChangeListener;

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public interface OnChangeListener {
        void onChange(double direction);
    }
}
