package unnamed;

import java.util.List;

public interface ChangeListener {
   void updateIndexLists(List<Integer> indexLists, List<Integer> indexListss);

   void setPairFlag(boolean pairFlag, Location2 fn, Location2 fns);

   void applyGroupState(boolean flag, List<? extends Location2> groupList, Location2 first, Location2 second, int stateP, Location2 n1, Location2 n2);

   void applyStepped(Location2 fn, int st, Location2 fns, int stes, Location2 ns);

   void onIndexPair(int pb, int b);

   void onFlaggedTarget(Location2 target, int flagOne, Location2 targetdff,  boolean useB);

   void onFlaggedTriple(int x, int y, int z, boolean bi, boolean k);

   void onTriple(int a, int b, int c);

   void onPairB(int a, int b);

   void onListTriple(int inner, int e, int r, boolean f, List<? extends Statement> nodes);

   void onStateQuad(boolean flag, int d, int p, int n_3, int n_5);

   void applyFullGroup(boolean pairFlag, List<? extends Location2> groupList, boolean resumeFlag, Location2 first, Location2 second, int paramState, Location2 n1, int paramStete, Location2 ni);

   void onTripleB(int x, int y, int z);

   void onPairC(int a, int b);

   void onOctet(int runsDfv, int runsDfvDf, int runsNss, int runsZbb, int cc, int iii, int yig, int p);

   void onQuint(int qi, int qw, int qs, int listSize, int listSezd);

   void onPairD(int a, int b);

   void onPairE(int a, int b);

   void applySixth(int pidx, int scope, Location2 target, int step, Location2 unuSed, int depth);

   void applyOctetGroup(boolean pathFlag, List<? extends Location2> path, Location2 leftt, Location2 unused, int scopedx, Location2 scopeMostx, Location2 scopeMos, Location2 leftx);

   void onFlaggedPair(int resultx, int leftVall, boolean flags);

   void onPairF(int entSz, int cretent);

   void onSextet(int createdsx, int potentialss, int doneseq, int sNzZZZ, int orky, int cedccc);

   void onSextetB(int ddd, int dtt, int four, int lexx, int eff, int eff3s);

   void onPairG(int ddddd, int bbb);

   void onPairH(int afasf, int fed);

   void applySeptGroup(boolean valueASsk, List<? extends Location2> expems, Location2 isesss, Location2 expuds, int initte, Location2 exprj, Location2 exprs);

   void onPairI(int apt, int m);

   void onTripleC(int sss, int stack, int found);

   void applyDecoratedGroup(boolean resumei, int unusedi, List<? extends Location2> mopst, Sequence2 neww, Location2 pfx, List<? extends Sequence2> pfxss, int depth, int depthed, int originNode, int openNode);

   void onTypedIndex(int idx, Base base, int minidx);

   void onPairJ(int mmf, int mmf2);

   void onListFlags(int everyNfa, List<CommentNode> everyNfaTerms, int everyNfad, boolean netyrbb, boolean netyrb);

   void onPairK(int uid, int max);

   void applySixthB(int fila, int autoProjx, Location2 eent, int cnfg, Location2 pushd, int pushef);

   void onQuad(int startCret, int earlyTmp, int intVacc, int i);

   void onPairL(int y, int x);

   void onSeptet(boolean extap, int aii, int ajj, int akk, int jj, int ii, int kk);

   void onSextetC(int conn, int oendff, int endN, int endff, int endd, int endc);

   void applySixthC(int index, Location2 fap, Location2 lptxrr, int shdtxrr, Location2 lptxrrh, int ftmm);

}
