/*
 * Blurs an Android bitmap with a stack blur, whose weights rise linearly to the centre pixel and
 * fall off again. A row pass writes each channel into separate red, green and blue arrays. A
 * column pass reads those arrays and writes the result back into the pixel array. Both passes
 * reuse one circular stack of div entries, one division table and one array of clamped look-ahead
 * positions.
 */
package com.tortadex.module_edit.util;

import android.graphics.Bitmap;

public class FastBlur {

    // Stack blur: a horizontal pass into the r/g/b channel arrays, then a vertical pass back into the pixels.
    public static Bitmap blur(final Bitmap sentBitmap, final int radius, boolean canReuseInBitmap) {
        // With canReuseInBitmap true the caller's bitmap is overwritten in place, so it must be
        // mutable for setPixels. Otherwise a mutable copy with the same config is blurred and the
        // source is left alone.
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        // A radius below 1 yields null instead of a bitmap, so callers must pass at least 1.
        if (radius < 1) {
            return null;
        }

        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        final int wm = w - 1;
        final int hm = h - 1;
        final int div = radius * 2 + 1;

        final int r[] = new int[w * h];
        final int g[] = new int[w * h];
        final int b[] = new int[w * h];


        final int vminArray[] = new int[Math.max(w, h)];
        // This table replaces division by the total weight (radius+1)^2. For radius 2 the weights
        // are 1,2,3,2,1, summing to 9, so the table has 2304 entries and dvArray[i] = i/9. The
        // largest weighted sum, 255*9 = 2295, stays in range.
        final int dvArray[] = new int[256 * ((div + 1) >> 1) * ((div + 1) >> 1)];
        for (int i = 0, len = dvArray.length; i < len; i++) {
            dvArray[i] = i / ((((div + 1) >> 1) * ((div + 1) >> 1)));
        }

        // Circular buffer of the r,g,b of the div pixels inside the window; stackPointer marks the
        // centre entry, and r1 - |i| below is a pixel's weight i steps from it.
        final int stack[][] = new int[div][3];

        final int r1 = radius + 1;

        int offset = 0;
        for (int y = 0, end = h; y < end; y++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int routSum = 0;
            int goutSum = 0;
            int boutSum = 0;
            int rinSum = 0;
            int ginSum = 0;
            int binSum = 0;
            for (int i = -radius; i <= radius; i++) {
                // Columns before the first or past the last are clamped to the edge, so with
                // radius 2 the first window reads pixel 0 three times.
                int p = pix[offset + Math.min(wm, Math.max(i, 0))];
                final int[] stackI = stack[i + radius];
                stackI[0] = (p & 0xff0000) >> 16;
                stackI[1] = (p & 0x00ff00) >> 8;
                stackI[2] = (p & 0x0000ff);
                int rbsxr = r1 - Math.abs(i);
                rSum += stackI[0] * rbsxr;
                gSum += stackI[1] * rbsxr;
                bSum += stackI[2] * rbsxr;
                // outSum holds the centre and left half, inSum the right half, so sliding one step
                // (left weights drop by one, right weights rise by one) costs a constant number of
                // additions.
                if (i > 0) {
                    rinSum += stackI[0];
                    ginSum += stackI[1];
                    binSum += stackI[2];
                } else {
                    routSum += stackI[0];
                    goutSum += stackI[1];
                    boutSum += stackI[2];
                }
            }

            int stackPointer = radius;

            for (int x = 0, end1 = w; x < end1; x++) {
                r[offset] = dvArray[rSum];
                g[offset] = dvArray[gSum];
                b[offset] = dvArray[bSum];
                // Subtracting outSum lowers each left-half weight by one. The leftmost entry,
                // radius slots behind the centre, then leaves outSum and is overwritten with the
                // pixel radius+1 ahead.
                rSum -= routSum;
                gSum -= goutSum;
                bSum -= boutSum;
                final int[] stackNow = stack[(stackPointer - radius + div) % div];
                routSum -= stackNow[0];
                goutSum -= stackNow[1];
                boutSum -= stackNow[2];
                // The clamped look-ahead column depends only on x, so it is computed on the first
                // row and reused for all later rows.
                if (y == 0) {
                    vminArray[x] = Math.min(x + radius + 1, wm);
                }
                int p = pix[(y * w) + vminArray[x]];
                stackNow[0] = (p & 0xff0000) >> 16;
                stackNow[1] = (p & 0x00ff00) >> 8;
                stackNow[2] = (p & 0x0000ff);
                rinSum += stackNow[0];
                ginSum += stackNow[1];
                binSum += stackNow[2];
                rSum += rinSum;
                gSum += ginSum;
                bSum += binSum;
                // Advancing the centre moves the new centre entry from the right-half sum to the
                // left-half sum, keeping both sums right for the next step.
                stackPointer = (stackPointer + 1) % div;
                final int[] stackPointerI = stack[stackPointer % div];
                routSum += stackPointerI[0];
                goutSum += stackPointerI[1];
                boutSum += stackPointerI[2];
                rinSum -= stackPointerI[0];
                ginSum -= stackPointerI[1];
                binSum -= stackPointerI[2];
                offset++;
            }
        }
        for (int x = 0, end = w; x < end; x++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int routSum = 0;
            int goutSum = 0;
            int boutSum = 0;
            int rinSum = 0;
            int ginSum = 0;
            int binSum = 0;

            // yp starts radius rows above the top; Math.max clamps those rows to row 0.
            int yp = -radius * w;
            for (int i = -radius; i <= radius; i++) {
                offset = Math.max(0, yp) + x;

                final int[] stackI = stack[i + radius];
                stackI[0] = r[offset];
                stackI[1] = g[offset];
                stackI[2] = b[offset];
                int rbsxr = r1 - Math.abs(i);

                rSum += r[offset] * rbsxr;
                gSum += g[offset] * rbsxr;
                bSum += b[offset] * rbsxr;
                if (i > 0) {
                    rinSum += stackI[0];
                    ginSum += stackI[1];
                    binSum += stackI[2];
                } else {
                    routSum += stackI[0];
                    goutSum += stackI[1];
                    boutSum += stackI[2];
                }

                // Stops advancing at the last row, so a window taller than the image keeps reusing
                // the bottom row.
                if (i < hm) {
                    yp += w;
                }
            }

            offset = x;
            int stackPointer = radius;
            for (int y = 0; y < h; y++) {
                // Keep the original alpha channel
                pix[offset] = (pix[offset] & 0xff000000) | (dvArray[rSum] << 16) | (dvArray[gSum] << 8) | dvArray[bSum];

                rSum -= routSum;
                gSum -= goutSum;
                bSum -= boutSum;
                final int[] stackNow = stack[(stackPointer - radius + div) % div];
                routSum -= stackNow[0];
                goutSum -= stackNow[1];
                boutSum -= stackNow[2];

                if (x == 0) {
                    // Stored as a row offset (row times w) and computed on the first column only;
                    // it overwrites the row-pass values, which are no longer needed.
                    vminArray[y] = Math.min(y + r1, hm) * w;
                }
                int p = x + vminArray[y];

                stackNow[0] = r[p];
                stackNow[1] = g[p];
                stackNow[2] = b[p];

                rinSum += stackNow[0];
                ginSum += stackNow[1];
                binSum += stackNow[2];

                rSum += rinSum;
                gSum += ginSum;
                bSum += binSum;

                stackPointer = (stackPointer + 1) % div;
                final int[] stackPointerI = stack[stackPointer];

                routSum += stackPointerI[0];
                goutSum += stackPointerI[1];
                boutSum += stackPointerI[2];
                rinSum -= stackPointerI[0];
                ginSum -= stackPointerI[1];
                binSum -= stackPointerI[2];

                offset += w;
            }
        }

        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
