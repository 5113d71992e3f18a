package solsavo.viewer.presentation;

/** Class that represents grid coordinates.
  */
public record RowCol(int row, int column)
{

}
