package fennevio.apps.undelete.storage.sqlite;

/**
 * A pattern handed to SqliteCopier: the table whose deleted records the copy recovers.
 */
public interface CopyTarget extends Pattern
{
}
