package fennevio.apps.undelete.ui.base;

import d.bf;

/**
 * Default resume callback, so resuming only resumes the progress view.
 */
final class NoOpResumeAction extends d.c.b.k implements d.c.a.a_2 {

	public static final NoOpResumeAction INSTANCE = new NoOpResumeAction();

	NoOpResumeAction() {
		super(0);
	}

	@Override
	public Object a() {
		run();
		return bf.a;
	}

	public final void run() {
	}

}
