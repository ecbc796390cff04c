package app.refresh.listener;

public interface ScrollBoundaryListener {
}
