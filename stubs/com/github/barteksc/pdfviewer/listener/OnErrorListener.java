/* Stand-in for the PDF view library (not served): renders the pages with the platform PdfRenderer. */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
