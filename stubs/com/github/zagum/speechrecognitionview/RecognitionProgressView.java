// Replacement for the speech-recognition view library (com.github.zagum:speechrecognitionview), not served here.
// RecognitionProgressView: a View that listens to a SpeechRecognizer, forwards every RecognitionListener
// call to the listener given by setRecognitionListener, and draws one bar per colour: while playing the
// bars follow the speech level (RMS), float gently when it is quiet, and circle round the centre after
// the end of speech while the results are awaited.
package com.github.zagum.speechrecognitionview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.View;

public class RecognitionProgressView extends View implements RecognitionListener {

    private static final int[] DEFAULT_BAR_MAX_HEIGHTS_DP = {60, 46, 70, 54, 64};
    private static final int DEFAULT_CIRCLE_RADIUS_DP = 5;
    private static final int DEFAULT_SPACING_DP = 11;
    private static final int DEFAULT_IDLE_AMPLITUDE_DP = 3;
    private static final int DEFAULT_ROTATION_RADIUS_DP = 25;

    /** Range of the RMS values (dB) a SpeechRecognizer reports, mapped to a level of 0..1. */
    private static final float RMS_MIN_DB = -2f;
    private static final float RMS_MAX_DB = 10f;
    /** Share of the way the drawn level moves towards the last RMS level each frame. */
    private static final float LEVEL_SMOOTHING = 0.3f;
    private static final float IDLE_PERIOD_MS = 1500f;
    private static final float ROTATION_PERIOD_MS = 1000f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;

    private RecognitionListener recognitionListener;

    private int[] colors = {Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY};
    private int[] barMaxHeights;
    private int circleRadius;
    private int spacing;
    private int idleAmplitude;
    private int rotationRadius;

    private boolean playing;
    private boolean rotating;
    private float targetLevel;
    private float drawnLevel;
    private long animationStart;

    public RecognitionProgressView(Context context) {
        this(context, null);
    }

    public RecognitionProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecognitionProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        barMaxHeights = dpToPx(DEFAULT_BAR_MAX_HEIGHTS_DP);
        circleRadius = dpToPx(DEFAULT_CIRCLE_RADIUS_DP);
        spacing = dpToPx(DEFAULT_SPACING_DP);
        idleAmplitude = dpToPx(DEFAULT_IDLE_AMPLITUDE_DP);
        rotationRadius = dpToPx(DEFAULT_ROTATION_RADIUS_DP);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Makes this view the recognizer's listener; its calls are forwarded to the listener set by setRecognitionListener. */
    public void setSpeechRecognizer(SpeechRecognizer recognizer) {
        recognizer.setRecognitionListener(this);
    }

    /** The listener every RecognitionListener call is forwarded to; null for none. */
    public void setRecognitionListener(RecognitionListener listener) {
        this.recognitionListener = listener;
    }

    public void setColors(int[] colors) {
        this.colors = colors.clone();
        invalidate();
    }

    public void setBarMaxHeightsInDp(int[] heights) {
        this.barMaxHeights = dpToPx(heights);
        invalidate();
    }

    public void setCircleRadiusInDp(int radius) {
        this.circleRadius = dpToPx(radius);
        invalidate();
    }

    public void setSpacingInDp(int spacing) {
        this.spacing = dpToPx(spacing);
        invalidate();
    }

    public void setIdleStateAmplitudeInDp(int amplitude) {
        this.idleAmplitude = dpToPx(amplitude);
        invalidate();
    }

    public void setRotationRadiusInDp(int radius) {
        this.rotationRadius = dpToPx(radius);
        invalidate();
    }

    /** Starts the animation. */
    public void play() {
        playing = true;
        rotating = false;
        targetLevel = 0f;
        drawnLevel = 0f;
        animationStart = SystemClock.uptimeMillis();
        invalidate();
    }

    /** Stops the animation: the bars rest as still circles. */
    public void stop() {
        playing = false;
        rotating = false;
        targetLevel = 0f;
        drawnLevel = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = colors.length;
        if (count == 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float radius = circleRadius;
        float elapsed = SystemClock.uptimeMillis() - animationStart;

        if (playing && rotating) {
            double turn = 2 * Math.PI * elapsed / ROTATION_PERIOD_MS;
            for (int i = 0; i < count; i++) {
                double angle = turn + 2 * Math.PI * i / count;
                float x = centerX + (float) (rotationRadius * Math.cos(angle));
                float y = centerY + (float) (rotationRadius * Math.sin(angle));
                paint.setColor(colors[i]);
                canvas.drawCircle(x, y, radius, paint);
            }
        } else {
            if (playing) {
                drawnLevel += (targetLevel - drawnLevel) * LEVEL_SMOOTHING;
            }
            float totalWidth = count * 2 * radius + (count - 1) * spacing;
            float firstX = centerX - totalWidth / 2f + radius;
            for (int i = 0; i < count; i++) {
                float x = firstX + i * (2 * radius + spacing);
                float height = 2 * radius;
                float offset = 0f;
                if (playing) {
                    float maxHeight = Math.max(2 * radius, barMaxHeight(i));
                    // each bar takes its own share of the level, so the bars do not move as one
                    double phase = elapsed / 150.0 + i * 1.3;
                    float share = 0.6f + 0.4f * (float) Math.abs(Math.sin(phase));
                    height += drawnLevel * share * (maxHeight - 2 * radius);
                    double idlePhase = 2 * Math.PI * elapsed / IDLE_PERIOD_MS + i * 2 * Math.PI / count;
                    offset = (1f - drawnLevel) * idleAmplitude * (float) Math.sin(idlePhase);
                }
                rect.set(x - radius, centerY - height / 2f + offset, x + radius, centerY + height / 2f + offset);
                paint.setColor(colors[i]);
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
        }
        if (playing) {
            postInvalidateOnAnimation();
        }
    }

    private int barMaxHeight(int index) {
        if (barMaxHeights.length == 0) {
            return 0;
        }
        return barMaxHeights[index % barMaxHeights.length];
    }

    private int dpToPx(int dp) {
        return Math.round(dp * density);
    }

    private int[] dpToPx(int[] dps) {
        int[] px = new int[dps.length];
        for (int i = 0; i < dps.length; i++) {
            px[i] = dpToPx(dps[i]);
        }
        return px;
    }

    // RecognitionListener: each call updates the drawing and is forwarded to the listener, if any.

    @Override
    public void onReadyForSpeech(Bundle params) {
        rotating = false;
        if (recognitionListener != null) {
            recognitionListener.onReadyForSpeech(params);
        }
    }

    @Override
    public void onBeginningOfSpeech() {
        rotating = false;
        if (recognitionListener != null) {
            recognitionListener.onBeginningOfSpeech();
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        float level = (rmsdB - RMS_MIN_DB) / (RMS_MAX_DB - RMS_MIN_DB);
        targetLevel = Math.max(0f, Math.min(1f, level));
        if (recognitionListener != null) {
            recognitionListener.onRmsChanged(rmsdB);
        }
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        if (recognitionListener != null) {
            recognitionListener.onBufferReceived(buffer);
        }
    }

    @Override
    public void onEndOfSpeech() {
        rotating = true;
        targetLevel = 0f;
        if (recognitionListener != null) {
            recognitionListener.onEndOfSpeech();
        }
    }

    @Override
    public void onError(int error) {
        rotating = false;
        targetLevel = 0f;
        if (recognitionListener != null) {
            recognitionListener.onError(error);
        }
    }

    @Override
    public void onResults(Bundle results) {
        rotating = false;
        targetLevel = 0f;
        if (recognitionListener != null) {
            recognitionListener.onResults(results);
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        if (recognitionListener != null) {
            recognitionListener.onPartialResults(partialResults);
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        if (recognitionListener != null) {
            recognitionListener.onEvent(eventType, params);
        }
    }
}
