package com.obrinex.crosspromonative;

public final class R {

  public static final class attr {
    public static final int backgroundColor = 2130903100;
    public static final int circleProgressBarStyle = 2130903134;
    public static final int progressColor = 2130903431;
    public static final int progressStartDegree = 2130903432;
    public static final int progressStrokeWidth = 2130903433;
    public static final int progressTimerStyle = 2130903434;
    public static final int textColor = 2130903508;
    public static final int widthOfTimerLine = 2130903567;

    private attr() {
    }
  }

  public static final class drawable {
    public static final int close_btn = 2131165298;
    public static final int progress_bar = 2131165367;
    public static final int rounded_button = 2131165374;
    public static final int round = 2131165373;

    private drawable() {
    }
  }

  public static final class font {
    public static final int sf_pro_display_regular = 2131230724;

    private font() {
    }
  }

  public static final class id {
    public static final int activity_player = 2131296321;
    public static final int mywebview = 2131296497;
    public static final int textView = 2131296635;
    public static final int webview = 2131296682;
    public static final int cr = 2131296380;
    public static final int circularProgressbar = 2131296370;
    public static final int progress = 2131296530;
    public static final int video_downcounter = 2131296672;
    public static final int background_layout = 2131296337;
    public static final int close = 2131296373;

    private id() {
    }
  }

  public static final class layout {
    public static final int native_layout = 2131492908;
    public static final int second_ssd_activity = 2131492927;
    public static final int progress_timer = 2131492925;

    private layout() {
    }
  }

  public static final class string {
    public static final int app_name = 2131689500;
    public static final int progress_timer_description = 2131689543;

    private string() {
    }
  }

  public static final class style {
    public static final int Widget_CircularProgressBar = 2131755374;
    public static final int Widget_ProgressTimer = 2131755377;

    private style() {
    }
  }

  public static final class styleable {
    public static final int[] CircularProgressBar = {2130903431, 2130903432, 2130903433};
    public static final int CircularProgressBar_progressColor = 0;
    public static final int CircularProgressBar_progressStartDegree = 1;
    public static final int CircularProgressBar_progressStrokeWidth = 2;
    public static final int[] ProgressTimer = {16842901, 16843062, 16843063, 16843087, 2130903100, 2130903431, 2130903508, 2130903567};
    public static final int ProgressTimer_android_max = 1;
    public static final int ProgressTimer_android_progress = 2;
    public static final int ProgressTimer_android_text = 3;
    public static final int ProgressTimer_android_textSize = 0;
    public static final int ProgressTimer_backgroundColor = 4;
    public static final int ProgressTimer_progressColor = 5;
    public static final int ProgressTimer_textColor = 6;
    public static final int ProgressTimer_widthOfTimerLine = 7;

    private styleable() {
    }
  }

  private R() {
  }
}
