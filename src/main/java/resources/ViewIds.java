package resources;

import com.JallaVex.ParentVUE.R;

/* View ids, read from the build's R */
public abstract class ViewIds {
}
