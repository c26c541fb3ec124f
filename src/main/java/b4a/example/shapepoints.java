/*
 * Turns a bitmap into contour point lists and hierarchy links with OpenCV. _initialize copies the
 * bitmap into _srcmat and calls _convert, which runs the image steps, then stores the hierarchy
 * rows and the points as comma-joined strings. _convert then queues Hirach, which parses those
 * strings into _cpoint and _hira and calls _hirachysplit to build _exhir. Because Hirach runs
 * later, _find and _totalpoints see an empty or zero result until the queued call has run.
 * _numshape is ready as soon as _convert returns.
 */
package b4a.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDouble;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class shapepoints extends B4AClass.ImplB4AClass implements BA.SubDelegator {
private static HashMap<String, Method> htSubs;
/**
 * The BA is created only once per instance, and the sub table is loaded once and kept in the
 * static htSubs for all instances; _class_globals then creates the fields, by reflection in shell
 * mode or through raiseEvent2 otherwise.
 */
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "b4a.example.shapepoints");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
if (BA.isShellModeRuntimeCheck(ba)) {
this.getClass().getMethod("_class_globals", shapepoints.class).invoke(this, new Object[] {null});
} else {
ba.raiseEvent2(null, true, "class_globals", false);
}
}
/**
 * One point's coordinates, stored as a value in _cpoint.
 */
public static class _pos {
public boolean IsInitialized;
public int x;
public int y;
public void Initialize() {
IsInitialized = true;
x = 0;
y = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Key in _cpoint: id is the shape index, m is that shape's point count, and n is the point's
 * position within the shape.
 */
public static class _cno {
public boolean IsInitialized;
public int id;
public int m;
public int n;
public void Initialize() {
IsInitialized = true;
id = 0;
m = 0;
n = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * One contour's links as OpenCV hierarchy indices (next, previous, first child, parent), where -1
 * means no such contour.
 */
public static class _chi {
public boolean IsInitialized;
public int Nex;
public int Prv;
public int Child;
public int Parent;
public void Initialize() {
IsInitialized = true;
Nex = 0;
Prv = 0;
Child = 0;
Parent = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public Common __c = null;
public OpenCVLoader _ocl = null;
public Mat _srcmat = null;
public Mat _tmpmat = null;
public Core _mcore = null;
public Utils _mutils = null;
public Imgproc _mimgproc = null;
/**
 * _nexh, _prvh, _nexv and _prvv hold the next, previous, child and parent columns of the
 * hierarchy, in contour order.
 */
public List _nexh = null;
public List _prvh = null;
public List _nexv = null;
public List _prvv = null;
/**
 * Holds "index,next,prev,child,parent" strings after _convert, and int[4] rows after
 * _hirachysplit.
 */
public List _hlist = null;
public List _clist = null;
public List _tlist = null;
public List _mycontours = null;
public Map _cpoint = null;
public int _tshape = 0;
public Map _hira = null;
public Map _exhir = null;
public int _tpoints = 0;
/**
 * The lists and maps are created here but stay uninitialized until _initialize calls Initialize on
 * each.
 */
public String  _class_globals() throws Exception{
_ocl = new OpenCVLoader();
_srcmat = new Mat();
_tmpmat = new Mat();
_mcore = new Core();
_mutils = new Utils();
_mimgproc = new Imgproc();
_nexh = new List();
_prvh = new List();
_nexv = new List();
_prvv = new List();
_hlist = new List();
_clist = new List();
_tlist = new List();
_mycontours = new List();
_cpoint = new Map();
_tshape = 0;
_hira = new Map();
_exhir = new Map();
_tpoints = 0;
return "";
}
/**
 * Every result list is cleared first, so repeated calls from _update do not mix the old and new
 * runs.
 */
public String  _convert(double _threshold) throws Exception{
int _i = 0;
int[] _data1 = null;
int _j = 0;
int _k = 0;
_nexh.Clear();
_prvh.Clear();
_nexv.Clear();
_prvv.Clear();
_hira.Clear();
_exhir.Clear();
_cpoint.Clear();
_hlist.Clear();
_clist.Clear();
_tlist.Clear();
_mycontours.Clear();
// The work is done on a copy, so _srcmat keeps the original image for later threshold changes.
_srcmat.copyTo(_tmpmat);
Mat _hierarchy = new Mat();
Mat _gs = new Mat();
Mat _gscanny = new Mat();
Size _ksize = new Size();
_ksize.Initialize2(new double[]{5,5});
_mimgproc.blur2(_tmpmat,_tmpmat,_ksize);
_mimgproc.cvtColor1(_tmpmat,_gs,Imgproc.COLOR_BGR2GRAY);
// Inverse binary: with threshold 128, a pixel of 200 becomes 0 and a pixel of 50 becomes 255.
_mimgproc.threshold(_gs,_gs,_threshold,255,Imgproc.THRESH_BINARY_INV);
MatOfDouble _mu = new MatOfDouble();
MatOfDouble _sigma = new MatOfDouble();
double _threshold1 = 0;
double _threshold2 = 0;
// The mean and standard deviation of the binary image become the Canny thresholds; if 20% of
// pixels are 255, the mean is 51 and the deviation is 255·√(0.2·0.8)=102.
_mcore.meanStdDev1(_gs,_mu,_sigma);
_threshold1 = _mu.get5(0,0)[0];
_threshold2 = _sigma.get5(0,0)[0];
_mimgproc.Canny3(_gs,_gscanny,_threshold1,_threshold2);
// RETR_TREE keeps the full nesting tree, and CHAIN_APPROX_SIMPLE keeps only the end points of
// straight runs.
_mimgproc.findContours1(_gscanny,(java.util.List)(_mycontours.getObject()),_hierarchy,Imgproc.RETR_TREE,Imgproc.CHAIN_APPROX_SIMPLE);
int[] _data = new int[4];
{
final int limitContours = _mycontours.getSize()-1;
for (_j = 0; _j <= limitContours; _j++) {
// Reads the four link ints for contour j from the 1×N hierarchy Mat.
_hierarchy.get2(0,_j,_data);
_hlist.Add(__c.SmartStringFormatter("",_j)+","+__c.SmartStringFormatter("",_data[0])+","+__c.SmartStringFormatter("",_data[1])+","+__c.SmartStringFormatter("",_data[2])+","+__c.SmartStringFormatter("",_data[3]));
 }
};
int _shapeindex = 0;
// only every second contour is collected as a shape
{
final int limitShapes = _mycontours.getSize()-1;
// Contours 1, 3, 5… become shapes 0, 1, 2…; with four contours only contours 1 and 3 are used.
for (_k = 1; _k <= limitShapes; _k = _k + 2) {
MatOfPoint _raw = (MatOfPoint)(_mycontours.Get(_k));
int[] _x = new int[_raw.rows()];
int[] _y = new int[_raw.rows()];
{
final int limitRows = _raw.rows()-1;
for (_i = 0; _i <= limitRows; _i++) {
_data1 = new int[2];
_raw.get2(_i,0,_data1);
_x[_i] = _data1[0];
_y[_i] = _data1[1];
// Each point row is "shape,count,x,y", with the shape's total point count repeated on every row.
_clist.Add(__c.SmartStringFormatter("",_shapeindex)+","+__c.SmartStringFormatter("",_raw.total())+","+__c.SmartStringFormatter("",_x[_i])+","+__c.SmartStringFormatter("",_y[_i]));
 }
};
_shapeindex = _shapeindex + 1;
 }
};
_tshape = _shapeindex;
// Hirach is only queued, so _cpoint, _tlist, _exhir and _tpoints stay cleared until it runs.
__c.CallSubDelayed(ba,this,"Hirach");
return "";
}
/**
 * Returns the int[]{x,y} points of one shape. A shape number above the contour count gives a List
 * wrapping null; an in-range id with no points gives an empty initialized list.
 */
public List  _find(int _shape) throws Exception{
List _list = null;
int _i = 0;
shapepoints._cno _ci = null;
shapepoints._pos _pi = null;
if (_shape>_mycontours.getSize()) { 
return AbsObjectWrapper.ConvertToWrapper(new List(), __c.Null);
 }else {
_list = new List();
_list.Initialize();
{
final int limitPoints = _cpoint.getSize()-1;
for (_i = 0; _i <= limitPoints; _i++) {
_ci = (shapepoints._cno)(_cpoint.GetKeyAt(_i));
_pi = (shapepoints._pos)(_cpoint.GetValueAt(_i));
if (_ci.id==_shape) { 
_list.Add(new int[]{_pi.x,_pi.y});};
 }
};
return _list;
 }
}
/**
 * Rebuilds typed maps from the strings _convert wrote, so it needs _clist and _hlist to still hold
 * strings.
 */
public String  _hirach() throws Exception{
int _i = 0;
int _k = 0;
int _n = 0;
int _m = 0;
int _prvid = 0;
int _x = 0;
int _y = 0;
shapepoints._cno _ci = null;
shapepoints._pos _pi = null;
shapepoints._chi _ch = null;
_tpoints = _clist.getSize();
_k = 0;
_n = 0;
_prvid = -1;
{
final int limitPoints = _clist.getSize()-1;
for (_i = 0; _i <= limitPoints; _i++) {
// Each field is split on commas, parsed as a double, then truncated to int.
_k = (int) (Double.parseDouble(__c.Regex.Split(",",BA.ObjectToString(_clist.Get(_i)))[0]));
_m = (int) (Double.parseDouble(__c.Regex.Split(",",BA.ObjectToString(_clist.Get(_i)))[1]));
_x = (int) (Double.parseDouble(__c.Regex.Split(",",BA.ObjectToString(_clist.Get(_i)))[2]));
_y = (int) (Double.parseDouble(__c.Regex.Split(",",BA.ObjectToString(_clist.Get(_i)))[3]));
// a new shape starts: record its point count and restart the point index
if ((_prvid-_k==-1)) { 
// Example: rows with ids 0,0,0,1,1 give n values 0,1,2,0,1 and add two counts to _tlist; _prvid
// starting at -1 makes id 0 count as new.
_tlist.Add(_m);
_n = 0;
 }else {
_n = _n+1;
 };
_ci = new shapepoints._cno();
_pi = new shapepoints._pos();
_ci.Initialize();
_ci.id = _k;
_ci.m = _m;
_ci.n = _n;
_pi.Initialize();
_pi.x = _x;
_pi.y = _y;
// A fresh key object is made for every point, so points with equal coordinates stay separate
// entries.
_cpoint.Put(_ci,_pi);
_prvid = _k;
 }
};
{
final int limitHierarchy = _hlist.getSize()-1;
for (_i = 0; _i <= limitHierarchy; _i++) {
_ch = new shapepoints._chi();
_ch.Initialize();
_ch.Nex = (int) (Double.parseDouble(__c.Regex.Split(",",BA.ObjectToString(_hlist.Get(_i)))[1]));
_ch.Prv = (int) (Double.parseDouble(__c.Regex.Split(",",BA.ObjectToString(_hlist.Get(_i)))[2]));
_ch.Child = (int) (Double.parseDouble(__c.Regex.Split(",",BA.ObjectToString(_hlist.Get(_i)))[3]));
_ch.Parent = (int) (Double.parseDouble(__c.Regex.Split(",",BA.ObjectToString(_hlist.Get(_i)))[4]));
// _hira is keyed by contour index, so entry i describes contour i.
_hira.Put(_i,_ch);
 }
};
_hirachysplit();
return "";
}
/**
 * Splits the _hira links into four column lists, then keeps only the even contours under half
 * their index in _exhir.
 */
public String  _hirachysplit() throws Exception{
int _i = 0;
shapepoints._chi _ref = null;
int _key = 0;
int _p1 = 0;
int _p2 = 0;
int _p3 = 0;
int _p4 = 0;
shapepoints._chi _ch1 = null;
int _nex = 0;
int _prv = 0;
// _hlist is replaced with int[] rows, so its strings are gone after this runs.
_hlist = new List();
_hlist.Initialize();
_nexh.Clear();
_prvh.Clear();
_nexv.Clear();
_prvv.Clear();
_exhir.Clear();
{
final int limitHira = _hira.getSize()-1;
for (_i = 0; _i <= limitHira; _i++) {
_ref = (shapepoints._chi)(_hira.GetValueAt(_i));
_p1 = _ref.Nex;
_p2 = _ref.Prv;
_p3 = _ref.Child;
_p4 = _ref.Parent;
_hlist.Add(new int[]{_p1,_p2,_p3,_p4});
_nexh.Add(_p1);
_prvh.Add(_p2);
_nexv.Add(_p3);
_prvv.Add(_p4);
 }
};
// every second entry is kept, with its link indices halved
{
final int limitLinks = _nexv.getSize()-1;
for (_i = 0; _i <= limitLinks; _i = _i + 2) {
_ch1 = new shapepoints._chi();
_ch1.Initialize();
// Contour 4 is stored under key 2.
_key = (int) (_i/2.0);
_nex = (int)(BA.ObjectToNumber(_nexv.Get(_i)));
_prv = (int)(BA.ObjectToNumber(_prvv.Get(_i)));
// Next and previous links above 1 are halved and truncated (6 becomes 3, 5 becomes 2); 1, 0 and -1
// are kept as they are.
if (BA.ObjectToNumber(_nexh.Get(_i))>1.0) { 
_p1 = (int) (BA.ObjectToNumber(_nexh.Get(_i))/2.0);
 }else {
_p1 = (int)(BA.ObjectToNumber(_nexh.Get(_i)));
 };
if (BA.ObjectToNumber(_prvh.Get(_i))>1.0) { 
_p2 = (int) (BA.ObjectToNumber(_prvh.Get(_i))/2.0);
 }else {
_p2 = (int)(BA.ObjectToNumber(_prvh.Get(_i)));
 };
if (BA.ObjectToNumber(_nexv.Get(_i))>0.0) { 
// A positive child link is followed one more step: if contour 2's child is 3 and contour 3's child
// is 5, the stored child is 5/2, truncated to 2.
if ((int)(BA.ObjectToNumber(_nexv.Get(_nex)))>1) { 
_p3 = (int) (BA.ObjectToNumber(_nexv.Get(_nex))/2.0);
 }else {
_p3 = (int)(BA.ObjectToNumber(_nexv.Get(_nex)));
 };
 }else {
// A child link of 0 or -1 is copied unchanged.
_p3 = (int)(BA.ObjectToNumber(_nexv.Get(_i)));
 };
if (BA.ObjectToNumber(_prvv.Get(_i))>0.0) { 
// The parent link is followed the same way as the child link, using the parent's own parent.
if ((int)(BA.ObjectToNumber(_prvv.Get(_prv)))>1) { 
_p4 = (int) (BA.ObjectToNumber(_prvv.Get(_prv))/2.0);
 }else {
_p4 = (int)(BA.ObjectToNumber(_prvv.Get(_prv)));
 };
 }else {
_p4 = (int)(BA.ObjectToNumber(_prvv.Get(_i)));
 };
_ch1.Nex = _p1;
_ch1.Prv = _p2;
_ch1.Child = _p3;
_ch1.Parent = _p4;
_exhir.Put(_key,_ch1);
 }
};
return "";
}
/**
 * innerInitialize must run first, because it creates the fields that the Initialize calls below
 * use.
 */
public String  _initialize(BA _ba,CanvasWrapper.BitmapWrapper _bmap,int _threshold) throws Exception{
innerInitialize(_ba);
_isinitialized();
_nexh.Initialize();
_prvh.Initialize();
_nexv.Initialize();
_prvv.Initialize();
_hira.Initialize();
_exhir.Initialize();
_cpoint.Initialize();
_hlist.Initialize();
_clist.Initialize();
_tlist.Initialize();
_mycontours.Initialize();
_mutils.bitmapToMat1(_bmap.getObject(),_srcmat);
_convert(_threshold);
return "";
}
public String  _isinitialized() throws Exception{
return "";
}
/**
 * c is a raw contour index, not a shape index; an index at or past the contour count gives 0.
 */
public int  _numpoint(int _c) throws Exception{
if (_c>=_mycontours.getSize()) { 
return 0;
 }else {
return (int)(((MatOfPoint)(_mycontours.Get(_c))).total());
 }
}
public int  _numshape() throws Exception{
// Set before _convert returns, counting every second contour.
return _tshape;
}
public int  _totalpoints() throws Exception{
// Stays at its previous value until the queued Hirach has run.
return _tpoints;
}
public String  _update(int _threshold) throws Exception{
// Runs the full conversion again on the stored _srcmat with the new threshold.
_convert(_threshold);
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Handles the "Hirach" call queued by _convert; any other name is reported as not found.
if (BA.fastSubCompare(method, "HIRACH"))
	return _hirach();
return BA.SubDelegator.SubNotFound;
}
}
