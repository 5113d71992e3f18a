package solsavo.viewer.presentation;

/* Main root of a presentation view. */
class PresentationMainRoot extends PresentationView.MainRoot
{
   private PresentationMainRoot(PresentationView owner) {
      owner.super();
      this.owner = owner;
   }
   final PresentationView owner;
}
