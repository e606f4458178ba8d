package com.lanmeren.rainy;

import static com.lanmeren.rainy.AppRunner.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lanmeren.rainy.model.PackageBO;
import com.lanmeren.rainy.utils.DownloadPackageData;
import com.lanmeren.rainy.utils.FileDownloadStorage;
import com.lanmeren.rainy.utils.ImageLoader;
import com.lanmeren.rainy.utils.Valid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Jobs 23 and 24: DownloadPackageData and ImageLoader. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

	Context context = RuntimeEnvironment.getApplication();
	List<PackageBO> packages;

	@Before
	public void serve() throws Exception {
		serveContent();
	}

	@Test
	public void packagesKeepTheirSoundsUpToABadEntry() throws Exception {
		DownloadPackageData download = new DownloadPackageData(context);
		// The listener only stores the result in the packages field. The assertions read that
		// field after get and idle, so the listener must have run by then.
		download.setDownloadPackageDataListener(result -> packages = result);
		// get waits at most 10 s for the task's result, and idle then runs what was posted to the
		// main looper, so packages is set before the asserts.
		download.execute("http://127.0.0.1:8000/feeds/packages.json").get(10, TimeUnit.SECONDS);
		idle();
		// Two packages come back: the first holds two sounds and the second holds one, with a
		// price of 200 coins.
		assertEquals(2, packages.size());
		assertEquals(2, packages.get(0).get_pack_sounds().size());
		assertEquals("Hard Rain", packages.get(0).get_pack_sounds().get(1).get_s_name());
		assertEquals(1, packages.get(1).get_pack_sounds().size());
		assertEquals(200, packages.get(1).get_pack_coin());
	}

	@Test
	public void imageLoaderShowsARemoteIconAndLaterItsKeptCopy() throws Exception {
		String icon = "http://127.0.0.1:8000/files/icon_33.png";
		final ImageView view = new ImageView(context);
		new ImageLoader(context).DisplayImage(icon, view);
		// DisplayImage returns before the image is set, so the test waits until the view holds a
		// BitmapDrawable.
		waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
		// The kept copy is named by the String hashCode of the full address with the PNG type, and
		// its bytes must match the served file exactly.
		File kept = FileDownloadStorage.getFile(String.valueOf(icon.hashCode()), Valid.FTYPE_PNG);
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/icon_33.png").toPath()), Files.readAllBytes(kept.toPath()));

		// An address the server no longer has still shows the copy kept for it.
		String gone = "http://127.0.0.1:8000/files/gone.png";
		// Copying the kept bytes to the name an unserved address hashes to means the second view
		// can only get a bitmap from that kept file.
		Files.copy(kept.toPath(), FileDownloadStorage.getFile(String.valueOf(gone.hashCode()), Valid.FTYPE_PNG).toPath());
		final ImageView again = new ImageView(context);
		new ImageLoader(context).DisplayImage(gone, again);
		waitFor(() -> again.getDrawable() instanceof BitmapDrawable);
	}
}
