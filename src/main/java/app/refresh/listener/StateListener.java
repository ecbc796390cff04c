package app.refresh.listener;

public interface StateListener {
}
