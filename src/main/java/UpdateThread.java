/**
 * Calls the owning score screen's fetchScores once, on a separate thread.
 */
final class UpdateThread extends Thread
{
	private GlobalScoreScreen owner;
	
	UpdateThread(GlobalScoreScreen f)
	{
		this.owner = f;
	}
	
	public final void run()
	{
		this.owner.fetchScores();
	}
}
