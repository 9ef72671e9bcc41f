package com.c.shared.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stream that delegates data to its destination.  We do
 * not control the invocation of {@link #close()}.
 * 
 */
class ProgressOutputStream extends FilterOutputStream {

    /**
     * Counts the amount of written data.
     */
    private long written;
    /**
     * The constructor always replaces this -1 with the given total.
     */
    private long total = -1;
    private ProgressCallback callback;
    
    /**
     * Wraps an output stream so it can maintain byte counts.
     */
    public ProgressOutputStream (OutputStream output, long total,
            ProgressCallback callback) {
        super(output);
        this.total = total;
        this.callback = callback;
    }

    /**
     * Modifies the write offset and notifies the handler
     */
    private void advance (int size) {
        written += size;
        report(size);
    }
    
    /**
     * Sends a progress report
     */
    void report (int stepSize) {
        // stepSize goes out as the delta. A negative step marks the end of output and leaves
        // written unchanged.
        callback.onProgress(stepSize, written, total);
    }
    
    @Override
    public void write (int oneByte) throws IOException {
        super.write(oneByte);
        advance(1);
    }
    
    /*
     * Write the bytes to the destination in one call
     */
    @Override
    public void write (byte[] buffer, int offset, int length)
            throws IOException {
        // Writes straight to the wrapped stream. FilterOutputStream's array write would go through
        // write(int) for each byte and count every byte twice.
        out.write(buffer, offset, length);
        advance(length);
    }
}
