/* Stand-in for the old Sun JPEG codec exception, gone from current JDKs. */
package com.sun.image.codec.jpeg;

public class ImageFormatException extends RuntimeException {
    public ImageFormatException(String message) { super(message); }
}
