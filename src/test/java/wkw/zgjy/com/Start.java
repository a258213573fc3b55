/*
 * Launches the launcher screen through AppTestBase.launch, so its token request has already been
 * answered, then walks the decor view tree to print every visible text. It also renders that tree
 * into a PNG, and the native graphics mode is what lets draw() produce real pixels.
 */
package wkw.zgjy.com;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the app's launcher screen against the backend
 * stand-in, prints the texts it shows and writes a screenshot to target/launcher.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {
    @Test
    public void start() throws Exception {
        View root = launch().getWindow().getDecorView();
        print(root);
        // The bitmap takes the root's laid-out size, so launch must have run layout first, because
        // createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/launcher.png");
    }

    private static void print(View view) {
        // This is a depth-first walk: a shown TextView is printed and not descended into, and a
        // hidden TextView falls through both branches and is skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("shows: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
