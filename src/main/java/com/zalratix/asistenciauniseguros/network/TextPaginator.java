/*
 * Measures how a string in a given style fits a pixel width, all in the constructor. Characters
 * per line come from the advance of 'W', and rows from a ceiling division of text width by the
 * available width. Total height is the style's X value plus the metrics' L value.
 */
package com.zalratix.asistenciauniseguros.network;

public class TextPaginator {
  int pageCount = 1;
  int charsPerLine = 1;
  int charWidth = 0;
  int totalHeight = 0;
  int lineHeight = 0;
  int topMargin = 0;

  public TextPaginator(int width, String content, String styleId) {
    c.a.u.l1.g style = Utils.getStyleByCode(styleId);
    c.a.u.x metrics = style.w();

    topMargin = style.y();
    lineHeight = style.X();
    charWidth = metrics.v('W');
    totalHeight = lineHeight + metrics.L();

    int textWidth = metrics.W(content) + topMargin;
    charsPerLine = (int) (textWidth / charWidth);

    // Text wider than the available width: count the rows it wraps into
    if (textWidth > width) {
      charsPerLine = width / charWidth;

      // Ceiling division, for example textWidth 250 and width 100 give 2 with remainder 50, so
      // pageCount becomes 3.
      this.pageCount = (int) (textWidth / width);
      if(textWidth % width != 0){
    	  this.pageCount++;
      }
    } else {
      // Empty or very narrow text yields 0 here, which is raised to 1.
      if (charsPerLine == 0) {
        charsPerLine = 1;
        pageCount = 1;
      }
    }
  }

  public int getPageCount() {
    return pageCount;
  }

  public int getCharsPerLine() {
    return charsPerLine;
  }

  public int getTotalHeight() {
    return totalHeight;
  }
}
