package hearsilent.discreteslider;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int ds_count = 0x7f0400f9;

    public static final int ds_inactiveTrackColor = 0x7f0400fa;

    public static final int ds_maxProgress = 0x7f0400fb;

    public static final int ds_minProgress = 0x7f0400fc;

    public static final int ds_mode = 0x7f0400fd;

    public static final int ds_orientation = 0x7f0400fe;

    public static final int ds_progress = 0x7f0400ff;

    public static final int ds_progressOffset = 0x7f040100;

    public static final int ds_thumbColor = 0x7f040101;

    public static final int ds_thumbPressedColor = 0x7f040102;

    public static final int ds_thumbRadius = 0x7f040103;

    public static final int ds_tickMarkColor = 0x7f040104;

    public static final int ds_tickMarkDashLength = 0x7f040105;

    public static final int ds_tickMarkInactiveColor = 0x7f040106;

    public static final int ds_tickMarkPatterns = 0x7f040107;

    public static final int ds_tickMarkStep = 0x7f040108;

    public static final int ds_trackColor = 0x7f040109;

    public static final int ds_trackWidth = 0x7f04010a;

    public static final int ds_valueLabelDuration = 0x7f04010b;

    public static final int ds_valueLabelGravity = 0x7f04010c;

    public static final int ds_valueLabelMode = 0x7f04010d;

    public static final int ds_valueLabelTextColor = 0x7f04010e;

    public static final int ds_valueLabelTextSize = 0x7f04010f;

    private attr() {
    }
  }

  public static final class id {
    public static final int bottom = 0x7f0a004c;

    public static final int horizontal = 0x7f0a00f3;

    public static final int left = 0x7f0a0145;

    public static final int normal = 0x7f0a016c;

    public static final int range = 0x7f0a0183;

    public static final int right = 0x7f0a0186;

    public static final int top = 0x7f0a01df;

    public static final int vertical = 0x7f0a01ff;

    private id() {
    }
  }

  public static final class string {
    public static final int app_name = 0x7f12002a;

    private string() {
    }
  }

  public static final class styleable {
    public static final int DiscreteSlider_ds_count = 0;

    public static final int DiscreteSlider_ds_inactiveTrackColor = 1;

    public static final int DiscreteSlider_ds_maxProgress = 2;

    public static final int DiscreteSlider_ds_minProgress = 3;

    public static final int DiscreteSlider_ds_mode = 4;

    public static final int DiscreteSlider_ds_orientation = 5;

    public static final int DiscreteSlider_ds_progress = 6;

    public static final int DiscreteSlider_ds_progressOffset = 7;

    public static final int DiscreteSlider_ds_thumbColor = 8;

    public static final int DiscreteSlider_ds_thumbPressedColor = 9;

    public static final int DiscreteSlider_ds_thumbRadius = 10;

    public static final int DiscreteSlider_ds_tickMarkColor = 11;

    public static final int DiscreteSlider_ds_tickMarkDashLength = 12;

    public static final int DiscreteSlider_ds_tickMarkInactiveColor = 13;

    public static final int DiscreteSlider_ds_tickMarkPatterns = 14;

    public static final int DiscreteSlider_ds_tickMarkStep = 15;

    public static final int DiscreteSlider_ds_trackColor = 16;

    public static final int DiscreteSlider_ds_trackWidth = 17;

    public static final int DiscreteSlider_ds_valueLabelDuration = 18;

    public static final int DiscreteSlider_ds_valueLabelGravity = 19;

    public static final int DiscreteSlider_ds_valueLabelMode = 20;

    public static final int DiscreteSlider_ds_valueLabelTextColor = 21;

    public static final int DiscreteSlider_ds_valueLabelTextSize = 22;

    public static final int[] DiscreteSlider = {
      0x7f0400f9, 0x7f0400fa, 0x7f0400fb, 0x7f0400fc,
      0x7f0400fd, 0x7f0400fe, 0x7f0400ff, 0x7f040100,
      0x7f040101, 0x7f040102, 0x7f040103, 0x7f040104,
      0x7f040105, 0x7f040106, 0x7f040107, 0x7f040108,
      0x7f040109, 0x7f04010a, 0x7f04010b, 0x7f04010c,
      0x7f04010d, 0x7f04010e, 0x7f04010f
    };

    private styleable() {
    }
  }
}
