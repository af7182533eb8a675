package resources;

import com.JallaVex.ParentVUE.R;

/* String resource ids, read from the build's R */
public abstract class StringIds {
	public static int channelName = R.string.channel_name;
}
