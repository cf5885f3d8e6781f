package amsy0dzx66c8fhr5;

public final class StatisticsHolder {
}
