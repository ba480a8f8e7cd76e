package com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1;

import com.torvevia.multidimensional.client.application.serialization.snapshot.query.MemberDescriptorSnapshot;
import com.torvevia.multidimensional.data.metadata.Cube;
import com.torvevia.multidimensional.data.metadata.Measure;
import com.torvevia.multidimensional.services.MemberDescriptor;
import com.torvevia.multidimensional.services.StructureMemberIdentifier;
import com.torvevia.sdk.plugin.desktop.migrationutilities.mdas.MdasMetadataIdentifierGenerator;

import java.util.List;

/**
 * Builds TupleInfo objects from member snapshots, recognising the measure by the hierarchy
 * identifier of the cube's first measure.
 */
public class MdasTupleCreator {
   private final String measureHierarchyIdentifier;
   private final String defaultMeasureMemberIdentifier;

   private MdasTupleCreator(Cube cube, String defaultMeasureMemberIdentifier) {
      MdasMetadataIdentifierGenerator mdasIdentifierGenerator =
         MdasMetadataIdentifierGenerator.getInstance();
      // The cube must have at least one measure, otherwise get(0) throws. Only this first
      // measure's hierarchy is used to recognise measure members.
      Measure firstMeasure = (Measure) cube.getMeasures().get(0);

      measureHierarchyIdentifier =
         mdasIdentifierGenerator.getHierarchyIdentifier(firstMeasure.getHierarchy());

      // If the defaultMeasureMemberIdentifier was not set, compute it
      if (defaultMeasureMemberIdentifier != null) {
         this.defaultMeasureMemberIdentifier = defaultMeasureMemberIdentifier;
      } else {
         // A null argument falls back to the identifier of the measure hierarchy's default member.
         this.defaultMeasureMemberIdentifier =
            mdasIdentifierGenerator.getMemberIdentifier(firstMeasure.getHierarchy().getDefaultMember());
      }
   }

   public static MdasTupleCreator getInstance(Cube cube, String measureDefaultMember){
      return new MdasTupleCreator(cube, measureDefaultMember);
   }

   /**
    * Reconstruct the MDASFIXTUPLETAG axis tuple.
    *
    * @param snapshots - member snapshots representing the tuple.
    *
    * @return {@link TupleInfo tuple info} representing the MDASFIXTUPLETAG axis tuple.
    */
   public TupleInfo createMdasTupleWithoutMeasure(List<MemberDescriptorSnapshot> snapshots){

      // Never null. When no member is on the measure hierarchy, a new default snapshot is
      // returned, which the list does not contain.
      MemberDescriptorSnapshot measureSnapshot = findMeasure(snapshots);
      int measurePosition = 0;

      // The array shrinks by one only when the measure is really in the list. For example, 3
      // snapshots including the measure give 2 slots. The length is exact only if at most one
      // element equals the measure.
      if (snapshots.contains(measureSnapshot))
         measurePosition++;

      MemberDescriptor[] members =
         new MemberDescriptor[snapshots.size() - measurePosition];

      // Keeps the other members in their original order.
      transposeTupleWithoutMeasureToMemberDescriptor(snapshots, members, measureSnapshot);

      // The measure identifier is still reported even though the members leave it out.
      return TupleInfo.getInstance(
         members,
         // Use the measure uniquename/hierarchy to create the measure identifier
         new StructureMemberIdentifier(measureSnapshot.getHierarchyUniqueName(),
                                       measureSnapshot.getUniqueName())
         );
   }

   /**
    * Method filling array of {@link MemberDescriptor member descriptors} based on {@link MemberDescriptorSnapshot member descriptor snapshots}.
    * Measure HID is ignored during this operation.
    *
    * @param snapshots - input {@link MemberDescriptorSnapshot}s.
    * @param members - input {@link MemberDescriptor}s to fill.
    * @param measureSnapshot the measure HID to skip.
    */
   private static void transposeTupleWithoutMeasureToMemberDescriptor(
      List<MemberDescriptorSnapshot> snapshots, MemberDescriptor[] members, MemberDescriptorSnapshot measureSnapshot) {

      int index = 0;
      for(MemberDescriptorSnapshot snapshotMember : snapshots){
         if(!snapshotMember.equals(measureSnapshot))
            members[index++] = new MemberDescriptor(snapshotMember.getHierarchyUniqueName(),
                                                    snapshotMember.getUniqueName());
      }
   }

   /**
    * Like createMdasTupleWithoutMeasure, but the measure stays in the member array, so the length
    * always equals snapshots.size().
    */
   public TupleInfo createMdasTuple(List<MemberDescriptorSnapshot> snapshots){

      MemberDescriptorSnapshot measureSnapshot = findMeasure(snapshots);

      MemberDescriptor[] members =
         new MemberDescriptor[snapshots.size()];

      transposeTupleToMemberDescriptor(snapshots, members, measureSnapshot);

      return TupleInfo.getInstance(
         members,
         // Use the measure uniquename/hierarchy to create the measure identifier
         new StructureMemberIdentifier(measureSnapshot.getHierarchyUniqueName(),
                                       measureSnapshot.getUniqueName())
         );
   }

   /**
    * Method filling array of {@link MemberDescriptor member descriptors} based on {@link MemberDescriptorSnapshot member descriptor snapshots}.
    * All members, including the measure, are copied.
    *
    * @param snapshots - input {@link MemberDescriptorSnapshot}s.
    * @param members - input {@link MemberDescriptor}s to fill.
    * @param measureSnapshot the measure snapshot (not used).
    */
   private static void transposeTupleToMemberDescriptor(
      List<MemberDescriptorSnapshot> snapshots, MemberDescriptor[] members, MemberDescriptorSnapshot measureSnapshot) {

      int index = 0;
      for(MemberDescriptorSnapshot snapshotMember : snapshots){
            members[index++] = new MemberDescriptor(snapshotMember.getHierarchyUniqueName(),
                                                    snapshotMember.getUniqueName());
      }
   }

   /**
    * Method to find a measure in positional elements of tuple or to return a default 'All' measure with specified HID and measureDefaultMember.
    *
    * @param snapshots - members that must have what we search for.
    *
    * @return MemberDescriptorSnapshot of the found measure or of the default 'All' measure.
    */
   private MemberDescriptorSnapshot findMeasure(List<MemberDescriptorSnapshot> snapshots){
      MemberDescriptorSnapshot defaultMeasureSnapshot = findMeasureInTuple(snapshots);
      if(defaultMeasureSnapshot != null)
         return defaultMeasureSnapshot;

      //create a default measure snapshot

      return createDefaultMeasureSnapshot();
   }

   /**
    * Returns the first member on the measure hierarchy, or null if none matches. Snapshot names
    * must use the same format as MdasMetadataIdentifierGenerator to match.
    */
   public MemberDescriptorSnapshot findMeasureInTuple(List<MemberDescriptorSnapshot> members){
       MemberDescriptorSnapshot result = null;
       for (MemberDescriptorSnapshot member : members) {
          if (member.getHierarchyUniqueName().equals(measureHierarchyIdentifier)) {
                result = member;
                break;
             }
       }
       return result;
    }

   /**
    * Builds a new, unshared snapshot on every call from the measure hierarchy and default member
    * identifiers.
    */
   private MemberDescriptorSnapshot createDefaultMeasureSnapshot() {
      MemberDescriptorSnapshot defaultMeasureSnapshot;
      defaultMeasureSnapshot = MemberDescriptorSnapshot.getInstance();
      defaultMeasureSnapshot.setHierarchyUniqueName(measureHierarchyIdentifier);
      defaultMeasureSnapshot.setUniqueName(defaultMeasureMemberIdentifier);
      return defaultMeasureSnapshot;
   }

   /**
    * This class is just a structure to keep at least one tuple with corresponding measure identifier.
    */
   public static final class TupleInfo {
      /**
       * The array is stored and returned as given, without a copy, so changes made through either
       * reference are shared.
       */
      private final MemberDescriptor[] tupleMembers;
      private final StructureMemberIdentifier measureIdentifier;

      private TupleInfo(MemberDescriptor[] tupleMembers,
                        StructureMemberIdentifier measureIdentifier) {
         this.tupleMembers = tupleMembers;
         this.measureIdentifier = measureIdentifier;
      }

      public static TupleInfo getInstance(
         MemberDescriptor[] tupleMembers,
         StructureMemberIdentifier measureIdentifier){
         return new TupleInfo(tupleMembers, measureIdentifier);
      }

      public MemberDescriptor[] getTupleMembers() {
         return tupleMembers;
      }

      public StructureMemberIdentifier getMeasureIdentifier() {
         return measureIdentifier;
      }
   }
}
