/*
 * Unchecked exception that carries a flag for whether the error can be recovered from; the message
 * is either given directly or looked up from a string resource id through
 * HandlerContext.instance.getString.
 */
package fennevio.apps.undelete.ui.base;

import kotlin.jvm.internal.DefaultConstructorMarker;
import tiny.lib.kt.android.net.HandlerContext;

public final class AppException extends RuntimeException
	{
	private final boolean recoverable;
	public  final boolean isRecoverable() { return this.recoverable; }
	/** A fatal error is one that cannot be recovered from: its dialog offers no retry. */
	public  final boolean isFatal() { return !this.recoverable; }
	
	public AppException( String msg, boolean recoverable )
		{
	    super( msg );
		this.recoverable = recoverable;
		}

	/**
	 * Kotlin default-arguments form: when bit 2 of defaultMask is set the passed recoverable is
	 * ignored and false is used, so a mask of 2 always yields a fatal exception.
	 */
	public AppException( String msg, boolean recoverable, int defaultMask, DefaultConstructorMarker marker )
		{ this( msg, ( defaultMask & 2 ) != 0 ? false : recoverable ); }

	public AppException( int message, boolean recoverable )
		{ this( HandlerContext.instance.getString( message ), recoverable ); }
	}
