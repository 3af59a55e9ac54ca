// Turns a stored sprite blob into the bytes Image.createImage reads (GameCanvas.loadSprite).
final class ImageDecoder {

    // The blob is stored as a complete platform image, so decoding hands back its bytes as they
    // are; flags, source and variant only tell the canvas which entries may share the image.
    static byte[] decode(byte[] data, int offset, int length, int flags, int source, int variant) {
        byte[] image = new byte[length];
        System.arraycopy(data, offset, image, 0, length);
        return image;
    }
}
