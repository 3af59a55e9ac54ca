// The soft-key labels: the label id shown on each of the two soft keys (-1: none), drawn by
// GameRenderer.drawLabels.
final class Labels {
    static int[] activeLabels = {-1, -1};
    static boolean visible = true;

    // After the canvas was hidden: show the labels again and have the play field redrawn under them.
    static void refresh() {
        visible = true;
        GameRenderer2.markRedraw();
    }
}
