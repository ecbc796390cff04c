package app.refresh.style;

public class SpinnerStyle {
}
