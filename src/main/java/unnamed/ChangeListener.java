package unnamed;

import java.util.List;

public interface ChangeListener {
   void updateIndexLists(List<Integer> indexLists, List<Integer> indexListss);

   void setPairFlag(boolean pairFlag, Position2 fn, Position2 fns);

   void applyGroupState(boolean flag, List<? extends Position2> groupList, Position2 first, Position2 second, int stateP, Position2 n1, Position2 n2);

   void applyStepped(Position2 fn, int st, Position2 fns, int stes, Position2 ns);

   void onIndexPair(int pb, int b);

   void onFlaggedTarget(Position2 target, int flagOne, Position2 targetdff,  boolean useB);

   void onFlaggedTriple(int x, int y, int z, boolean bi, boolean k);

   void onTriple(int a, int b, int c);

   void onPairB(int a, int b);

   void onListTriple(int inner, int e, int r, boolean f, List<? extends Statement> nodes);

   void onStateQuad(boolean flag, int d, int p, int n_3, int n_5);

   void applyFullGroup(boolean pairFlag, List<? extends Position2> groupList, boolean resumeFlag, Position2 first, Position2 second, int paramState, Position2 n1, int paramStete, Position2 ni);

   void onTripleB(int x, int y, int z);

   void onPairC(int a, int b);

   void onOctet(int runsDfv, int runsDfvDf, int runsNss, int runsZbb, int cc, int iii, int yig, int p);

   void onQuint(int qi, int qw, int qs, int listSize, int listSezd);

   void onPairD(int a, int b);

   void onPairE(int a, int b);

   void applySixth(int pidx, int scope, Position2 target, int step, Position2 unuSed, int depth);

   void applyOctetGroup(boolean pathFlag, List<? extends Position2> path, Position2 leftt, Position2 unused, int scopedx, Position2 scopeMostx, Position2 scopeMos, Position2 leftx);

   void onFlaggedPair(int resultx, int leftVall, boolean flags);

   void onPairF(int entSz, int cretent);

   void onSextet(int createdsx, int potentialss, int doneseq, int sNzZZZ, int orky, int cedccc);

   void onSextetB(int ddd, int dtt, int four, int lexx, int eff, int eff3s);

   void onPairG(int ddddd, int bbb);

   void onPairH(int afasf, int fed);

   void applySeptGroup(boolean valueASsk, List<? extends Position2> expems, Position2 isesss, Position2 expuds, int initte, Position2 exprj, Position2 exprs);

   void onPairI(int apt, int m);

   void onTripleC(int sss, int stack, int found);

   void applyDecoratedGroup(boolean resumei, int unusedi, List<? extends Position2> mopst, Sequence2 neww, Position2 pfx, List<? extends Sequence2> pfxss, int depth, int depthed, int originNode, int openNode);

   void onTypedIndex(int idx, Base base, int minidx);

   void onPairJ(int mmf, int mmf2);

   void onListFlags(int everyNfa, List<CommentNode> everyNfaTerms, int everyNfad, boolean netyrbb, boolean netyrb);

   void onPairK(int uid, int max);

   void applySixthB(int fila, int autoProjx, Position2 eent, int cnfg, Position2 pushd, int pushef);

   void onQuad(int startCret, int earlyTmp, int intVacc, int i);

   void onPairL(int y, int x);

   void onSeptet(boolean extap, int aii, int ajj, int akk, int jj, int ii, int kk);

   void onSextetC(int conn, int oendff, int endN, int endff, int endd, int endc);

   void applySixthC(int index, Position2 fap, Position2 lptxrr, int shdtxrr, Position2 lptxrrh, int ftmm);

}
