package solsavo.viewer.gui;

class BarGraphScale {
    String label;

    String name;

    SortOrder xScale;
    SortOrder yScale;
    SortOrder valueScale;

    // The minimum position of the X axis
    int xMin;
    // The maximum position of the X axis
    int xMax;
    // The minimum position of the Y axis
    int yMin;
    // The maximum position of the Y axis
    int yMax;

    int valueMin;
    int valueMax;

    // Default settings
    BarGraphScale() {
        xScale = SortOrder.VALUE_DECREASING;
        yScale = SortOrder.FIXED;
        valueScale = SortOrder.FIXED;

        xMin = 20;
        xMax = 100;
        yMin = 64;
        yMax = 64;

        valueMin = 250;
        valueMax = 250;
    }

    final int xPosition(int v, int min, int max, int total, int index, int pos) {
        return (int) (this.xMin + (this.xMax - this.xMin) * BarGraphView.scaleFactor(this.xScale, v, min, max, total, index, pos));
    }

    final int yPosition(int v, int min, int max, int total, int index, int pos) {
        return (int) (this.yMin + (this.yMax - this.yMin) * BarGraphView.scaleFactor(this.yScale, v, min, max, total, index, pos));
    }

    final int valuePosition(int v, int min, int max, int total, int index, int pos) {
        // The value settings map exponentially onto the output range.
        double vmin = Math.pow(10d, (double) this.valueMin / 500d) * 100d - 100d;
        double vmax = Math.pow(10d, (double) this.valueMax / 500d) * 100d - 100d;
        return (int) (vmin + (vmax - vmin) * BarGraphView.scaleFactor(this.valueScale, v, min, max, total, index, pos));
    }
}
